/*
 * Coroutine body that builds an observable count of all_files_data rows whose extension is in a
 * given set, and hands it to a callback. invokeSuspend reads the view model's database and builds
 * an IN clause with one placeholder per extension. It binds each extension, then registers the
 * query with the invalidation tracker so the result follows changes to all_files_data. The
 * callback gets null when the database is absent.
 */
package app.files2;

import androidx.room.util.StringUtil;
import app.db.AppDatabase;
import app.db.FileListQuery;
import app.db.FileQueriesImpl;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import room.SqlQuery;
import room.StorageQuery;
import app.util2.StringUtils;
import kotlin.ResultKt;

public final class CountFilesByExtension extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $callback;
    public final HomeVM this$0;
    public final String[] $extensions;

    public CountFilesByExtension(Continuation $completion, Function1 function1, HomeVM homeVM, String[] strArr) {
        this.$callback = function1;
        this.this$0 = homeVM;
        this.$extensions = strArr;
        super(2, $completion);
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        HomeVM homeVM = this.this$0;
        String[] extensions = this.$extensions;
        return new CountFilesByExtension($completion, this.$callback, homeVM, extensions);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        CountFilesByExtension job = (CountFilesByExtension) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        AppDatabase db = this.this$0.db;
        StorageQuery storageQuery;
        if (db != null) {
            FileQueriesImpl fileQueriesImpl = (FileQueriesImpl) db;
            // appendPlaceholders adds one '?' per extension, so three extensions give "IN (?,?,?)
            // " and a query acquired with 3 arguments; an empty array yields "IN () ".
            StringBuilder stringBuilder = StringUtils.newBuilder("select count (extension) from all_files_data where extension IN (");
            String[] strArr = this.$extensions;
            int length = strArr.length;
            StringUtil.appendPlaceholders(stringBuilder, length);
            SqlQuery acquire = SqlQuery.acquire(length + 0, stringBuilder.append(") ").toString());
            // Bind indexes start at 1 to match SQLite parameter numbering; a null extension binds
            // SQL NULL, which an IN test never matches.
            int bindIndex = 1;
            for (String extension : strArr) {
                if (extension == null) {
                    acquire.bindNull(bindIndex);
                } else {
                    acquire.bindString(bindIndex, extension);
                }
                bindIndex++;
            }
            // Passing the table name lets the tracker recompute the observed count whenever
            // all_files_data is invalidated.
            storageQuery = fileQueriesImpl.database.invalidationTracker.createLiveData(new String[]{"all_files_data"}, new FileListQuery(fileQueriesImpl, acquire, 8));
        } else {
            storageQuery = null;
        }
        // The callback receives null when db is null, so callers must handle a missing result.
        this.$callback.invoke(storageQuery);
        return Unit.INSTANCE;
    }
}
