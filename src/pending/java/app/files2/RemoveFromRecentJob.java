/*
 * Coroutine body that updates the stored row for one file path through the shared statement held
 * in lastOpenUpdateAdapter, binding 0 as its first argument and the path as its second.
 * invokeSuspend runs the update inside a transaction and returns Unit, or null when the view model
 * has no database.
 */
package app.files2;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import room.RoomDatabaseBase;
import room.SharedStatement;
import sqlite.SqliteStatement;
import kotlin.ResultKt;

public final class RemoveFromRecentJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeVM this$0;
    public final String $filePath;

    public RemoveFromRecentJob(HomeVM homeVM, String str, Continuation $completion) {
        super(2, $completion);
        this.this$0 = homeVM;
        this.$filePath = str;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new RemoveFromRecentJob(this.this$0, this.$filePath, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoveFromRecentJob) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        AppDatabase db = this.this$0.db;
        Unit result;
        if (db != null) {
            FileQueriesImpl fileQueriesImpl = (FileQueriesImpl) db;
            RoomDatabaseBase roomDatabaseBase = fileQueriesImpl.database;
            // The update blocks, so the job must be dispatched off the main thread.
            roomDatabaseBase.assertNotMainThread();
            SharedStatement updateStatement = fileQueriesImpl.lastOpenUpdateAdapter;
            SqliteStatement acquire = updateStatement.acquire();
            // Parameter 1 receives 0 and parameter 2 the path; this order must match the
            // statement's placeholders.
            acquire.bindLong(1, 0);
            String internalArgs = this.$filePath;
            // A null path is bound as SQL NULL rather than passed to bindString.
            if (internalArgs == null) {
                acquire.bindNull(2);
            } else {
                acquire.bindString(2, internalArgs);
            }
            // The change is committed only if setTransactionSuccessful runs; if
            // executeUpdateDelete throws, endTransaction finishes without that mark.
            roomDatabaseBase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabaseBase.setTransactionSuccessful();
            } finally {
                roomDatabaseBase.endTransaction();
                // The statement goes back to the shared adapter in every case, so the next caller
                // can acquire it.
                updateStatement.release(acquire);
            }
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
