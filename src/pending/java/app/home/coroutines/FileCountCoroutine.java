/*
 * Coroutine body for HomeVM that runs a FileCountQuery built from the captured key, path and flag
 * against the view model's database through h1_2.C, and returns the Integer it yields. create and
 * invoke only rebuild the instance for a new completion and run the body straight away.
 */
package app.home.coroutines;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.database.AppDatabase;
import app.database.FileCountQuery;
import app.database.FileQueries;

import app.billing2.h1_2;

import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Corre uma FileCountQuery de escrita na base de dados do HomeVM e devolve o Integer
 * que ela retorna (null sem base de dados).
 * mode 0 usa a variante 1 da query; mode 1 usa a variante 0.
 */
public final class FileCountCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int mode;

    public final HomeVM vm;
    public final String path;
    public final boolean flag;
    public final long key;
    public FileCountCoroutine(HomeVM vm, String path, boolean flag, long key, kotlin.coroutines.Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.vm = vm;
        this.path = path;
        this.flag = flag;
        this.key = key;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Any mode other than 0 becomes 1 on copy; for example, mode 3 gives a copy with mode 1,
        // which still takes the default branch.
        switch (mode) {
            case 0:
                return new FileCountCoroutine(vm, path, flag, key, completion, 0);

            default:
                return new FileCountCoroutine(vm, path, flag, key, completion, 1);
        }
    }

    @Override
    public Object invoke(Object value, Object completion) {
        switch (mode) {
            case 0:
                return ((FileCountCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                return ((FileCountCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                // The database is read when the body runs, not when the coroutine is built, so a
                // database set after construction is still seen.
                FileQueries db = vm.database;
                if (db != null) {
                    int count = (Integer) h1_2.C(((AppDatabase) db).database, false, true,
                            new FileCountQuery(1, key, path, flag));
                    return count;
                }
                // A missing database returns null, not zero.
                return null;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                FileQueries db2 = vm.database;
                if (db2 != null) {
                    int count2 = (Integer) h1_2.C(((AppDatabase) db2).database, false, true,
                            new FileCountQuery(0, key, path, flag));
                    return count2;
                }
                return null;
        }
    }
}
