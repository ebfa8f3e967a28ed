/*
 * A coroutine body that, when run, calls notifyDataSetChanged on its AllFilesAdapter2 and then
 * posts that adapter's selectedPaths to AppState.fileListLiveData. invoke creates a new instance
 * with the same owner and runs it synchronously.
 */
package app.filelist;

import app.ads.listing.AppState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class RefreshCoroutineC extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllFilesAdapter2 owner;

    public RefreshCoroutineC(AllFilesAdapter2 adapter, Continuation continuation) {
        super(2, continuation);
        this.owner = adapter;
    }

    @Override
    public final Continuation create(Object scope, Continuation<?> continuation) {
        return new RefreshCoroutineC(owner, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // A scope that is not a CoroutineScope makes this cast throw; the scope is otherwise
        // ignored.
        RefreshCoroutineC coroutine = (RefreshCoroutineC) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends here, so it completes before invoke returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown first, so no UI work happens on failure.
        ResultKt.throwOnFailure(result);

        owner.notifyDataSetChanged();
        boolean isBusy = AppState.isBusy;

        AppState.fileListLiveData.postValue(owner.selectedPaths);
        return Unit.INSTANCE;
    }
}
