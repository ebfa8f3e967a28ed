/*
 * Looks a path up in HomeVM's database on a coroutine and passes the outcome to a callback instead
 * of returning it; the body always completes with a0_2.a. Each lookup is a DispatchFunction built
 * from the path and a code, 16 or 17 by mode, run through h1_2.C with the flags true, false, the
 * reverse of those the count and update coroutines pass.
 */
package app.home.coroutines;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.actions2.DispatchFunction;
import app.database.AppDatabase;
import app.database.FileQueries;
import app.logging.LoggerRegistry;

import app.billing2.h1_2;

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Lookups por path que devolvem UMA entidade (AllFiles_RealmDataModel) ou um id
 * (Long), e chamam um listener com o resultado. Ambos no HomeVM.
 *
 * mode 0: entidade -> listener.invoke(obj), também com null
 * mode 1: id (Long) -> listener só é chamado se não for null
 */
public final class FileLookupCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int mode;

    public final HomeVM vm;
    public final String path;
    public final kotlin.jvm.functions.Function1 callback;
    public FileLookupCoroutine(HomeVM vm, String path, kotlin.jvm.functions.Function1 callback, kotlin.coroutines.Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.vm = vm;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Modes other than 0 are copied as 1.
        switch (mode) {
            case 0:
                return new FileLookupCoroutine(vm, path, callback, completion, 0);

            default:
                return new FileLookupCoroutine(vm, path, callback, completion, 1);
        }
    }

    /**
     * value is not used beyond its cast to z_2.
     */
    @Override
    public Object invoke(Object value, Object completion) {
        switch (mode) {
            case 0:
                return ((FileLookupCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                return ((FileLookupCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                // Logged before the database check, so it is recorded even when no database is
                // set.
                LoggerRegistry.instance.log("launch");
                FileQueries db = vm.database;
                Object found = null;
                if (db != null) {
                    found = (AllFiles_RealmDataModel) h1_2.C(((AppDatabase) db).database, true, false,
                            new DispatchFunction(path, 16));
                }
                // Called once per run; found stays null both when the database is absent and when
                // h1_2.C yields null, and the callback cannot tell these apart.
                callback.invoke(found);
                return Unit.INSTANCE;

            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                FileQueries db2 = vm.database;
                Object id = null;
                if (db2 != null) {
                    id = (Long) h1_2.C(((AppDatabase) db2).database, true, false,
                            new DispatchFunction(path, 17));
                }
                // Here a missing database and a null id end the same way: the callback is skipped
                // and the caller gets no signal.
                if (id != null) {
                    callback.invoke(id);
                }
                return Unit.INSTANCE;
        }
    }
}
