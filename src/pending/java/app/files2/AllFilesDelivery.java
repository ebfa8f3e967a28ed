/*
 * Coroutine body that hands a prepared file list to a callback. create copies the captured list
 * and callback onto a fresh instance bound to the new continuation. invoke builds that instance
 * and runs its body straight away. invokeSuspend writes a log line and then passes the list on
 * unchanged; it never suspends, so the callback runs on the thread that started the coroutine.
 */
package app.files2;

import android.util.Log;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class AllFilesDelivery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $callback;
    public final List $files;

    public AllFilesDelivery(List list, Function1 function1, Continuation $completion) {
        super(2, $completion);
        this.$callback = function1;
        this.$files = list;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        Function1 callback = this.$callback;
        return new AllFilesDelivery(this.$files, callback, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        AllFilesDelivery job = (AllFilesDelivery) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure, so the callback is skipped in that
        // case.
        ResultKt.throwOnFailure($result);
        Log.e("testing--", "onFiles22222");
        this.$callback.invoke(this.$files);
        return Unit.INSTANCE;
    }
}
