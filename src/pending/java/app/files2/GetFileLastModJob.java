/*
 * Coroutine body that looks up the stored last-modified value for one file path and passes it to a
 * callback. invokeSuspend runs a one-parameter select on all_files_data, reads the first column of
 * the first row as a long, and calls the callback only if a value was found. A missing database, a
 * missing row or a NULL column all end with no callback.
 */
package app.files2;

import android.database.Cursor;
import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import room.RoomDatabaseBase;
import room.SqlQuery;
import kotlin.ResultKt;

public final class GetFileLastModJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeVM this$0;
    public final String $filePath;
    public final Function1 $callback;

    public GetFileLastModJob(HomeVM homeVM, String str, Function1 function1, Continuation $completion) {
        this.this$0 = homeVM;
        this.$filePath = str;
        this.$callback = function1;
        super(2, $completion);
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        String filePath = this.$filePath;
        Function1 callback = this.$callback;
        return new GetFileLastModJob(this.this$0, filePath, callback, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        GetFileLastModJob job = (GetFileLastModJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        AppDatabase db = this.this$0.db;
        // Stays null unless a row with a non-NULL value is read, which is what gates the callback
        // below.
        Long l = null;
        if (db != null) {
            FileQueriesImpl fileQueriesImpl = (FileQueriesImpl) db;
            SqlQuery acquire = SqlQuery.acquire(1, "select File_lastModified from all_files_data WHERE File_path =?");
            String internalArgs = this.$filePath;
            // A null path binds SQL NULL, and "= NULL" matches no row, so the callback is then
            // skipped.
            if (internalArgs == null) {
                acquire.bindNull(1);
            } else {
                acquire.bindString(1, internalArgs);
            }
            RoomDatabaseBase roomDatabaseBase = fileQueriesImpl.database;
            // The query blocks, so the job must be dispatched off the main thread or this
            // assertion rejects it.
            roomDatabaseBase.assertNotMainThread();
            Cursor query = roomDatabaseBase.query(acquire);
            try {
                if (query.moveToFirst() && !query.isNull(0)) {
                    l = query.getLong(0);
                }
            } finally {
                // Cursor and query are released even if reading throws, and acquire must not be
                // used after release.
                query.close();
                acquire.release();
            }
        }
        if (l != null) {
            this.$callback.invoke(l);
        }
        return Unit.INSTANCE;
    }
}
