/*
 * Supplies Room's insertion adapter with an INSERT OR IGNORE statement and the matching parameter
 * binding for one of two tables, chosen by the kind given to the constructor. Kind 1 writes
 * AllFiles_RealmDataModel rows into all_files_data, and every other kind writes
 * All_Storage_Files_RealmDataModel rows into all_files_storage_data. createQuery and bind switch
 * on the same field, so the SQL text and the placeholder indices always come from the same branch.
 * A null getter becomes SQL NULL, and a Boolean flag becomes 1 or 0.
 */
package app.db;

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FileInsertAdapter extends EntityInsertionAdapter {
    /**
     * Fixed for the adapter's lifetime. Any value other than 1, including 0 or 2, takes the
     * storage-table branch in both methods, and every object later passed to bind must be of the
     * type that branch casts to.
     */
    public final int kind;

    public FileInsertAdapter(RoomDatabase database, int i) {
        super(database);
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 1:
                // OR IGNORE makes SQLite skip, without error, a row that would violate a
                // constraint of the table instead of failing the insert. The column order here
                // fixes the indices 1 to 9 used in bind.
                return "INSERT OR IGNORE INTO `all_files_data` (`File_Name`,`File_path`,`File_lastModified`,`File_lastOpen`,`File_lastFvrt`,`File_size`,`File_Is_Favorite`,`File_Is_Recent`,`extension`) VALUES (?,?,?,?,?,?,?,?,?)";
            default:
                // The path comes first here, unlike the other table where the name is column 1, so
                // in this branch bind index 1 is the path.
                return "INSERT OR IGNORE INTO `all_files_storage_data` (`File_pathh`,`File_Namee`,`File_lastModifiedd`,`File_sizee`) VALUES (?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Integer num;
        Integer num2;
        switch (this.kind) {
            case 1:
                // An object of the wrong type throws ClassCastException here, before anything is
                // bound.
                AllFiles_RealmDataModel allFiles_RealmDataModel = (AllFiles_RealmDataModel) obj;
                if (allFiles_RealmDataModel.getFile_Name() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, allFiles_RealmDataModel.getFile_Name());
                }
                if (allFiles_RealmDataModel.getFile_path() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, allFiles_RealmDataModel.getFile_path());
                }
                if (allFiles_RealmDataModel.getFile_lastModified() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, allFiles_RealmDataModel.getFile_lastModified().longValue());
                }
                if (allFiles_RealmDataModel.getFile_lastOpen() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, allFiles_RealmDataModel.getFile_lastOpen().longValue());
                }
                if (allFiles_RealmDataModel.getFile_lastFvrt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, allFiles_RealmDataModel.getFile_lastFvrt().longValue());
                }
                if (allFiles_RealmDataModel.getFile_size() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, allFiles_RealmDataModel.getFile_size().longValue());
                }
                // The flag goes through a nullable Integer so that a missing value and a present
                // one both reach the statement: TRUE binds 1, FALSE binds 0 and null binds NULL at
                // index 7.
                if (allFiles_RealmDataModel.getFile_Is_Favorite() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(allFiles_RealmDataModel.getFile_Is_Favorite().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, num.intValue());
                }
                if (allFiles_RealmDataModel.getFile_Is_Recent() == null) {
                    num2 = null;
                } else {
                    num2 = Integer.valueOf(allFiles_RealmDataModel.getFile_Is_Recent().booleanValue() ? 1 : 0);
                }
                if (num2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, num2.intValue());
                }
                if (allFiles_RealmDataModel.getExtension() == null) {
                    statement.bindNull(9);
                    // Both arms return, which ends bind, so case 1 never falls through into the
                    // storage branch below.
                    return;
                } else {
                    statement.bindString(9, allFiles_RealmDataModel.getExtension());
                    return;
                }
            default:
                // Reached for every kind other than 1. It binds four values to match the four
                // placeholders of the storage INSERT.
                All_Storage_Files_RealmDataModel all_Storage_Files_RealmDataModel = (All_Storage_Files_RealmDataModel) obj;
                if (all_Storage_Files_RealmDataModel.getFile_pathh() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, all_Storage_Files_RealmDataModel.getFile_pathh());
                }
                if (all_Storage_Files_RealmDataModel.getFile_Namee() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, all_Storage_Files_RealmDataModel.getFile_Namee());
                }
                if (all_Storage_Files_RealmDataModel.getFile_lastModifiedd() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, all_Storage_Files_RealmDataModel.getFile_lastModifiedd().longValue());
                }
                if (all_Storage_Files_RealmDataModel.getFile_sizee() == null) {
                    statement.bindNull(4);
                    return;
                } else {
                    statement.bindLong(4, all_Storage_Files_RealmDataModel.getFile_sizee().longValue());
                    return;
                }
        }
    }
}
