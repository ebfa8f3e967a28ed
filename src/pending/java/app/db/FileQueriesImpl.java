/*
 * Implements AppDatabase's file operations against a RoomDatabase. The constructor prepares insert
 * adapters for both tables and a set of FileStatement objects. A query method returns a LiveData
 * of all_files_data rows filtered by extension, and two methods delete rows by path, each from one
 * table. Each variable-length IN clause is built by appending placeholders for the argument count,
 * and the arguments are bound at indices 1 upward in list order.
 */
package app.db;

import app.util2.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import o8.StringUtil;

import u1.RoomDatabase;
import u1.RoomSQLiteQuery;
import u1.RoomTrackingLiveData;

import z1.SupportSQLiteStatement;

public final class FileQueriesImpl implements AppDatabase {
    public final FileStatement clearAdapter;
    public final RoomDatabase database;
    public final FileInsertAdapter fileInsertAdapter;
    public final FileStatement favoriteUpdateAdapter;
    public final FileStatement lastOpenUpdateAdapter;
    public final FileStatement recentUpdateAdapter;
    public final FileInsertAdapter storageInsertAdapter;
    public final FileStatement extensionUpdateAdapter;
    public final FileStatement sizeUpdateAdapter;
    public final FileStatement trashUpdateAdapter;

    public FileQueriesImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        new AtomicBoolean(false);
        // Kind 1 targets all_files_data, while kind 2 falls to the adapter's default branch and
        // targets all_files_storage_data.
        this.fileInsertAdapter = new FileInsertAdapter(roomDatabase, 1);
        this.storageInsertAdapter = new FileInsertAdapter(roomDatabase, 2);
        this.favoriteUpdateAdapter = new FileStatement(roomDatabase, 1);
        this.recentUpdateAdapter = new FileStatement(roomDatabase, 2);
        this.lastOpenUpdateAdapter = new FileStatement(roomDatabase, 3);
        this.sizeUpdateAdapter = new FileStatement(roomDatabase, 4);
        this.extensionUpdateAdapter = new FileStatement(roomDatabase, 5);
        this.trashUpdateAdapter = new FileStatement(roomDatabase, 6);
        this.clearAdapter = new FileStatement(roomDatabase, 0);
    }

    @Override // app.db.AppDatabase
    public final RoomTrackingLiveData findByExtensions(String[] strArr) {
        StringBuilder sb = StringUtils.newStringBuilder("select * from all_files_data where extension IN (");
        int length = strArr.length;
        StringUtil.appendPlaceholders(sb, length);
        sb.append(") order by File_lastModified desc");
        // The argument count given to acquire equals the number of extensions bound below. For
        // {"pdf", "docx"}, index 1 gets pdf and index 2 gets docx, and rows come newest first by
        // File_lastModified.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(length + 0, sb.toString());
        int i = 1;
        for (String str : strArr) {
            if (str == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, str);
            }
            i++;
        }
        // The LiveData is registered with the invalidation tracker under all_files_data, the same
        // table the query reads.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"all_files_data"}, new FileListQuery(this, acquire, 3));
    }

    @Override // app.db.AppDatabase
    public final void deleteByFilePaths(List list) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM all_files_data WHERE File_path IN (");
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        SupportSQLiteStatement compileStatement = roomDatabase.compileStatement(sb.toString());
        int i = 1;
        // The raw list is treated as strings, so a non-String element throws ClassCastException
        // while binding. A null element binds NULL, which an IN test never matches.
        for (String str : (List<String>) list) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        // Binding happens before the transaction opens. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped, and the finally block still ends the transaction.
        roomDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override // app.db.AppDatabase
    public final void deleteStoragePaths(List list) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        StringBuilder sb = new StringBuilder();
        // Same steps as deleteByFilePaths, applied to all_files_storage_data and its File_pathh
        // column.
        sb.append("DELETE FROM all_files_storage_data WHERE File_pathh IN (");
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        SupportSQLiteStatement compileStatement = roomDatabase.compileStatement(sb.toString());
        int i = 1;
        for (String str : (List<String>) list) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        roomDatabase.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
