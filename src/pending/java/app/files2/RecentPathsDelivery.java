/*
 * Coroutine body that hands a captured list to a callback when the list is non-null. create copies
 * the list and callback onto a new instance for the given continuation. invoke runs that
 * instance's body at once, returning Unit when the callback ran and null when the list was null.
 */
package app.files2;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class RecentPathsDelivery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $files;
    public final Function1 $callback;

    public RecentPathsDelivery(List list, Function1 function1, Continuation $completion) {
        super(2, $completion);
        this.$files = list;
        this.$callback = function1;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new RecentPathsDelivery(this.$files, this.$callback, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RecentPathsDelivery) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown here, before the list is checked.
        ResultKt.throwOnFailure($result);
        List files = this.$files;
        Unit result;
        if (files != null) {
            this.$callback.invoke(files);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
