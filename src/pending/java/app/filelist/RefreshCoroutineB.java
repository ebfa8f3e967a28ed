/*
 * A coroutine body tied to one AllFilesAdapter2. create wraps the same owner in a new instance,
 * and invoke runs that instance at once without suspending.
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

/**
 * Redraws the adapter and then posts selectedPaths to fileListLiveData.
 */
public final class RefreshCoroutineB extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AllFilesAdapter2 owner;

    public RefreshCoroutineB(AllFilesAdapter2 adapter, Continuation continuation) {
        super(2, continuation);
        this.owner = adapter;
    }

    @Override
    public final Continuation create(Object scope, Continuation<?> continuation) {
        return new RefreshCoroutineB(owner, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The scope is only cast, so a wrong type throws ClassCastException; otherwise it plays no
        // part.
        RefreshCoroutineB coroutine = (RefreshCoroutineB) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it completes inside this call.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A result holding a failure is rethrown here, so neither the redraw nor the post happens.
        ResultKt.throwOnFailure(result);

        // Called before postValue, so the adapter is told to refresh before observers receive the
        // list.
        owner.notifyDataSetChanged();
        boolean isBusy = AppState.isBusy;

        AppState.fileListLiveData.postValue(owner.selectedPaths);
        return Unit.INSTANCE;
    }
}
