/*
 * A coroutine body bound to one AllFilesAdapter2 that calls notifyDataSetChanged on it and then
 * posts its selectedPaths list to AppState.fileListLiveData. create builds a fresh instance around
 * the same owner, and invoke runs that instance straight away.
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

public final class RefreshCoroutineA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllFilesAdapter2 owner;

    public RefreshCoroutineA(AllFilesAdapter2 adapter, Continuation continuation) {
        super(2, continuation);
        this.owner = adapter;
    }

    @Override
    public final Continuation create(Object scope, Continuation<?> continuation) {
        return new RefreshCoroutineA(owner, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Casting the scope throws ClassCastException for a non-CoroutineScope argument; beyond
        // that the scope is unused.
        RefreshCoroutineA coroutine = (RefreshCoroutineA) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes here synchronously and Unit is
        // returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any adapter or LiveData work.
        ResultKt.throwOnFailure(result);

        owner.notifyDataSetChanged();
        boolean isBusy = AppState.isBusy;

        AppState.fileListLiveData.postValue(owner.selectedPaths);
        return Unit.INSTANCE;
    }
}
