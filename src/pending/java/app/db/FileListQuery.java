/*
 * Runs a prepared request against the DAO's database and turns the result into Java objects, with
 * the row shape chosen by an integer kind fixed at construction. call() is the entry point. Kinds
 * 0 to 7 go through query(), which maps every row into either a full file model (kinds 0 and 3 to
 * 7) or a storage-file model (kinds 1 and 2), while any other kind reads one nullable Integer from
 * the first row. Every path opens a fresh cursor on the same request and closes it before
 * returning or rethrowing. The request itself is released only in finalize.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel;

import data.SqlQuery;

/**
 * Raw Callable, so call() returns Object: an ArrayList of models for kinds 0 to 7 and an Integer
 * or null otherwise, which callers must cast according to the kind they built.
 */
public final class FileListQuery implements Callable {
    /**
     * Fixed per instance, it picks both the branch in call() and the column mapping in query().
     * Kinds 1 and 2 expect the four storage columns, kinds 0 and 3 to 7 expect the nine file
     * columns, and any other kind expects a result whose first column holds an integer.
     */
    public final int queryKind;
    /**
     * Only its database field is used, to run the request.
     */
    public final FileQueriesImpl dao;
    /**
     * Running the request does not consume it. Each call to query() or call() reruns this same
     * request, which is released only in finalize.
     */
    public final SqlQuery request;

    /**
     * Stores the three arguments unchecked; a null query or request surfaces as a
     * NullPointerException only once call() or query() dereferences it.
     */
    public FileListQuery(FileQueriesImpl query, SqlQuery request, int queryKind) {
        this.queryKind = queryKind;
        this.dao = query;
        this.request = request;
    }

    /**
     * Opens a cursor for the request and builds one model per row, in cursor order, so an empty
     * result gives an empty list rather than null. Called directly with a kind outside 0 to 6, it
     * takes the default branch, which maps the same nine file columns as case 0.
     */
    public final ArrayList query() {
        int i = this.queryKind;
        SqlQuery request = this.request;
        FileQueriesImpl query = this.dao;
        Cursor cursor;
        // Each case repeats its whole mapping instead of sharing a helper. A column rename must
        // therefore be made in every case that reads that column: six full-file cases and two
        // storage cases.
        switch (i) {
            case 0: {
                // The query runs before the try block, so if it throws there is no cursor yet to
                // close.
                cursor = query.database.query(request);
                try {
                    // Column positions are resolved from these names once per query, before the
                    // loop, so the loop body reads only by index. The names must match the columns
                    // the request selects.
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModified");
                    int lastOpenIndex = com.bumptech.glide.e_2.R(cursor, "File_lastOpen");
                    int lastFavoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_lastFvrt");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_size");
                    int favoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Favorite");
                    int recentIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Recent");
                    int extensionIndex = com.bumptech.glide.e_2.R(cursor, "extension");
                    // Sized from the row count up front: for example, 40 rows give capacity 40, so
                    // adding them never grows the list.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A new model per row, so no two list entries share an instance.
                        AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
                        model.setFile_Name(cursor.getString(nameIndex));
                        model.setFile_path(cursor.getString(pathIndex));
                        // isNull is checked first so that SQL NULL becomes a null Long rather than
                        // whatever getLong yields for it; the same holds for last open, last
                        // favorite and size.
                        model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
                        model.setFile_lastFvrt(cursor.isNull(lastFavoriteIndex) ? null : Long.valueOf(cursor.getLong(lastFavoriteIndex)));
                        model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        // Flags are stored as integers. NULL gives a null Boolean, 0 gives false,
                        // and any other value, such as 1 or 2, gives true.
                        Integer favorite = cursor.isNull(favoriteIndex) ? null : Integer.valueOf(cursor.getInt(favoriteIndex));
                        model.setFile_Is_Favorite(favorite == null ? null : Boolean.valueOf(favorite.intValue() != 0));
                        Integer recent = cursor.isNull(recentIndex) ? null : Integer.valueOf(cursor.getInt(recentIndex));
                        model.setFile_Is_Recent(recent == null ? null : Boolean.valueOf(recent.intValue() != 0));
                        // Extension is read as a plain string, like name and path; only the
                        // numeric and flag columns get an isNull check.
                        model.setExtension(cursor.getString(extensionIndex));
                        list.add(model);
                    }
                    // Closed on the success path before returning. The catch below closes it on
                    // failure and rethrows the same error, so the cursor is released on both
                    // paths.
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Storage-file shape: four columns whose names end in a doubled letter, mapped into
            // the storage model. Path and name are strings; modification time and size are
            // nullable longs.
            case 1: {
                cursor = query.database.query(request);
                try {
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_pathh");
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Namee");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModifiedd");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_sizee");
                    // Pre-sized from the row count, as in case 0.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        All_Storage_Files_RealmDataModel model = new All_Storage_Files_RealmDataModel();
                        model.setFile_pathh(cursor.getString(pathIndex));
                        model.setFile_Namee(cursor.getString(nameIndex));
                        // As in the file shape, a NULL time or size stays null rather than
                        // becoming a number.
                        model.setFile_lastModifiedd(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_sizee(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Same code as case 1, so the two kinds differ only in the request the caller
            // supplies. A change to one storage mapping belongs in both.
            case 2: {
                cursor = query.database.query(request);
                try {
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_pathh");
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Namee");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModifiedd");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_sizee");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        All_Storage_Files_RealmDataModel model = new All_Storage_Files_RealmDataModel();
                        model.setFile_pathh(cursor.getString(pathIndex));
                        model.setFile_Namee(cursor.getString(nameIndex));
                        model.setFile_lastModifiedd(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_sizee(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Cases 3 to 6 and the default repeat case 0's nine-column mapping exactly; only the
            // request supplied differs.
            case 3: {
                cursor = query.database.query(request);
                try {
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModified");
                    int lastOpenIndex = com.bumptech.glide.e_2.R(cursor, "File_lastOpen");
                    int lastFavoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_lastFvrt");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_size");
                    int favoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Favorite");
                    int recentIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Recent");
                    int extensionIndex = com.bumptech.glide.e_2.R(cursor, "extension");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
                        model.setFile_Name(cursor.getString(nameIndex));
                        model.setFile_path(cursor.getString(pathIndex));
                        model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
                        model.setFile_lastFvrt(cursor.isNull(lastFavoriteIndex) ? null : Long.valueOf(cursor.getLong(lastFavoriteIndex)));
                        model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        Integer favorite = cursor.isNull(favoriteIndex) ? null : Integer.valueOf(cursor.getInt(favoriteIndex));
                        model.setFile_Is_Favorite(favorite == null ? null : Boolean.valueOf(favorite.intValue() != 0));
                        Integer recent = cursor.isNull(recentIndex) ? null : Integer.valueOf(cursor.getInt(recentIndex));
                        model.setFile_Is_Recent(recent == null ? null : Boolean.valueOf(recent.intValue() != 0));
                        model.setExtension(cursor.getString(extensionIndex));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Same nine-column mapping as case 0, including the nonzero-is-true rule for both
            // flags.
            case 4: {
                cursor = query.database.query(request);
                try {
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModified");
                    int lastOpenIndex = com.bumptech.glide.e_2.R(cursor, "File_lastOpen");
                    int lastFavoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_lastFvrt");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_size");
                    int favoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Favorite");
                    int recentIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Recent");
                    int extensionIndex = com.bumptech.glide.e_2.R(cursor, "extension");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
                        model.setFile_Name(cursor.getString(nameIndex));
                        model.setFile_path(cursor.getString(pathIndex));
                        model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
                        model.setFile_lastFvrt(cursor.isNull(lastFavoriteIndex) ? null : Long.valueOf(cursor.getLong(lastFavoriteIndex)));
                        model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        Integer favorite = cursor.isNull(favoriteIndex) ? null : Integer.valueOf(cursor.getInt(favoriteIndex));
                        model.setFile_Is_Favorite(favorite == null ? null : Boolean.valueOf(favorite.intValue() != 0));
                        Integer recent = cursor.isNull(recentIndex) ? null : Integer.valueOf(cursor.getInt(recentIndex));
                        model.setFile_Is_Recent(recent == null ? null : Boolean.valueOf(recent.intValue() != 0));
                        model.setExtension(cursor.getString(extensionIndex));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Same mapping as case 0; last open and last favorite stay null when their columns are
            // NULL.
            case 5: {
                cursor = query.database.query(request);
                try {
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModified");
                    int lastOpenIndex = com.bumptech.glide.e_2.R(cursor, "File_lastOpen");
                    int lastFavoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_lastFvrt");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_size");
                    int favoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Favorite");
                    int recentIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Recent");
                    int extensionIndex = com.bumptech.glide.e_2.R(cursor, "extension");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
                        model.setFile_Name(cursor.getString(nameIndex));
                        model.setFile_path(cursor.getString(pathIndex));
                        model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
                        model.setFile_lastFvrt(cursor.isNull(lastFavoriteIndex) ? null : Long.valueOf(cursor.getLong(lastFavoriteIndex)));
                        model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        Integer favorite = cursor.isNull(favoriteIndex) ? null : Integer.valueOf(cursor.getInt(favoriteIndex));
                        model.setFile_Is_Favorite(favorite == null ? null : Boolean.valueOf(favorite.intValue() != 0));
                        Integer recent = cursor.isNull(recentIndex) ? null : Integer.valueOf(cursor.getInt(recentIndex));
                        model.setFile_Is_Recent(recent == null ? null : Boolean.valueOf(recent.intValue() != 0));
                        model.setExtension(cursor.getString(extensionIndex));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Same mapping as case 0, closed on both the success and the error path.
            case 6: {
                cursor = query.database.query(request);
                try {
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModified");
                    int lastOpenIndex = com.bumptech.glide.e_2.R(cursor, "File_lastOpen");
                    int lastFavoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_lastFvrt");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_size");
                    int favoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Favorite");
                    int recentIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Recent");
                    int extensionIndex = com.bumptech.glide.e_2.R(cursor, "extension");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
                        model.setFile_Name(cursor.getString(nameIndex));
                        model.setFile_path(cursor.getString(pathIndex));
                        model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
                        model.setFile_lastFvrt(cursor.isNull(lastFavoriteIndex) ? null : Long.valueOf(cursor.getLong(lastFavoriteIndex)));
                        model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        Integer favorite = cursor.isNull(favoriteIndex) ? null : Integer.valueOf(cursor.getInt(favoriteIndex));
                        model.setFile_Is_Favorite(favorite == null ? null : Boolean.valueOf(favorite.intValue() != 0));
                        Integer recent = cursor.isNull(recentIndex) ? null : Integer.valueOf(cursor.getInt(recentIndex));
                        model.setFile_Is_Recent(recent == null ? null : Boolean.valueOf(recent.intValue() != 0));
                        model.setExtension(cursor.getString(extensionIndex));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
            // Through call(), only kind 7 reaches here, because call() sends every kind outside 0
            // to 7 to its integer branch. A direct query() call with any such kind also lands
            // here.
            default: {
                cursor = query.database.query(request);
                try {
                    int nameIndex = com.bumptech.glide.e_2.R(cursor, "File_Name");
                    int pathIndex = com.bumptech.glide.e_2.R(cursor, "File_path");
                    int lastModifiedIndex = com.bumptech.glide.e_2.R(cursor, "File_lastModified");
                    int lastOpenIndex = com.bumptech.glide.e_2.R(cursor, "File_lastOpen");
                    int lastFavoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_lastFvrt");
                    int sizeIndex = com.bumptech.glide.e_2.R(cursor, "File_size");
                    int favoriteIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Favorite");
                    int recentIndex = com.bumptech.glide.e_2.R(cursor, "File_Is_Recent");
                    int extensionIndex = com.bumptech.glide.e_2.R(cursor, "extension");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
                        model.setFile_Name(cursor.getString(nameIndex));
                        model.setFile_path(cursor.getString(pathIndex));
                        model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
                        model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
                        model.setFile_lastFvrt(cursor.isNull(lastFavoriteIndex) ? null : Long.valueOf(cursor.getLong(lastFavoriteIndex)));
                        model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
                        Integer favorite = cursor.isNull(favoriteIndex) ? null : Integer.valueOf(cursor.getInt(favoriteIndex));
                        model.setFile_Is_Favorite(favorite == null ? null : Boolean.valueOf(favorite.intValue() != 0));
                        Integer recent = cursor.isNull(recentIndex) ? null : Integer.valueOf(cursor.getInt(recentIndex));
                        model.setFile_Is_Recent(recent == null ? null : Boolean.valueOf(recent.intValue() != 0));
                        model.setExtension(cursor.getString(extensionIndex));
                        list.add(model);
                    }
                    cursor.close();
                    return list;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
        }
    }

    /**
     * Kinds 0 to 7 all delegate to query(), which switches again on the same field. Only kinds
     * outside that range, negatives included, take the single-value branch below.
     */
    @Override
    public final Object call() {
        switch (queryKind) {
            case 0:
                return query();
            case 1:
                return query();
            case 2:
                return query();
            case 3:
                return query();
            case 4:
                return query();
            case 5:
                return query();
            case 6:
                return query();
            case 7:
                return query();
            default: {
                // A new cursor on the same request, closed on both paths as in query().
                Cursor cursor = dao.database.query(request);
                try {
                    // Stays null when there are no rows or when the first column of the first row
                    // is NULL. For example, a first row holding 12 gives 12, and any later rows
                    // are ignored.
                    Integer num = null;
                    if (cursor.moveToFirst()) {
                        // Checked before getInt so that NULL comes back as null rather than as a
                        // number.
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    // Closed before the value is returned; the catch below closes it on failure
                    // and rethrows.
                    cursor.close();
                    return num;
                } catch (Throwable error) {
                    cursor.close();
                    throw error;
                }
            }
        }
    }

    /**
     * Every case makes the same release call; the switch only mirrors the other methods. The Java
     * runtime runs finalize at a time of its own choosing, or not at all, so the release is not
     * tied to when call() finishes.
     */
    @Override
    public final void finalize() {
        switch (queryKind) {
            case 0: this.request.release(); return;
            case 1: this.request.release(); return;
            case 2: this.request.release(); return;
            case 3: this.request.release(); return;
            case 4: this.request.release(); return;
            case 5: this.request.release(); return;
            case 6: this.request.release(); return;
            case 7: this.request.release(); return;
            default: this.request.release(); return;
        }
    }
}
