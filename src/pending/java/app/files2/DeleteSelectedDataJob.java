/*
 * Coroutine body that deletes the rows for a list of file paths through the view model's database.
 * invokeSuspend casts the database to FileQueriesImpl and calls deleteByFilePaths, returning Unit
 * when it ran and null when the database is absent. invoke returns whatever the body returns, so
 * that null reaches the caller.
 */
package app.files2;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import kotlin.ResultKt;

public final class DeleteSelectedDataJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeVM this$0;
    public final List $files;

    public DeleteSelectedDataJob(HomeVM homeVM, List list, Continuation $completion) {
        this.this$0 = homeVM;
        this.$files = list;
        super(2, $completion);
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new DeleteSelectedDataJob(this.this$0, this.$files, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteSelectedDataJob) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before any delete is attempted.
        ResultKt.throwOnFailure($result);
        AppDatabase db = this.this$0.db;
        Unit result;
        if (db != null) {
            List files = this.$files;
            ((FileQueriesImpl) db).deleteByFilePaths(files);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
