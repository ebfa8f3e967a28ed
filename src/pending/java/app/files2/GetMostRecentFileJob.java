/*
 * Coroutine body that fetches the name and path of the most recently opened file marked as recent
 * and passes them to a callback. invokeSuspend runs a fixed select on all_files_data, keeps rows
 * with File_Is_Recent = '1', orders by File_lastOpen descending and keeps one row. Each cursor row
 * becomes a FileNameAndPath. The callback gets a list of zero or one entries, and is not called
 * when the database is absent.
 */
package app.files2;

import android.database.Cursor;
import app.db.AppDatabase;
import app.db.FileNameAndPath;
import app.db.FileQueriesImpl;
import java.util.ArrayList;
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

public final class GetMostRecentFileJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeVM this$0;
    public final Function1 $callback;

    public GetMostRecentFileJob(HomeVM homeVM, Function1 function1, Continuation $completion) {
        this.this$0 = homeVM;
        this.$callback = function1;
        super(2, $completion);
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new GetMostRecentFileJob(this.this$0, this.$callback, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        GetMostRecentFileJob job = (GetMostRecentFileJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        AppDatabase db = this.this$0.db;
        ArrayList list;
        if (db != null) {
            FileQueriesImpl fileQueriesImpl = (FileQueriesImpl) db;
            // LIMIT 1 caps the list at one entry; with no recent files the list is empty but is
            // still delivered.
            SqlQuery acquire = SqlQuery.acquire(0,
                    "SELECT File_Name, File_path FROM all_files_data WHERE File_Is_Recent = '1' ORDER BY File_lastOpen DESC LIMIT 1");
            RoomDatabaseBase roomDatabaseBase = fileQueriesImpl.database;
            roomDatabaseBase.assertNotMainThread();
            Cursor cursor = roomDatabaseBase.query(acquire);
            try {
                // Column positions are looked up by name once, before the loop, so each row is
                // then read by position.
                int fileNameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                int filePathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                // Capacity comes from the row count, which is 0 or 1 here.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(fileNameIndex);
                    String filePath = cursor.getString(filePathIndex);
                    list.add(new FileNameAndPath(fileName, filePath));
                }
            } finally {
                // Cursor and query are released even if a row read throws.
                cursor.close();
                acquire.release();
            }
        } else {
            list = null;
        }
        if (list != null) {
            this.$callback.invoke(list);
        }
        return Unit.INSTANCE;
    }
}
