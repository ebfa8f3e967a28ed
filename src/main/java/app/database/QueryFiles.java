/*
 * Reads file records with one stored SQL string and its string arguments, with mode choosing how
 * parameters bind and what comes back. Mode 0 returns the first column of the first row as an
 * Integer; every other mode maps each row into an AllFiles_RealmDataModel and returns them all in
 * an ArrayList. Modes 1 and 3 and up bind the literal 1 to the first parameter before the
 * arguments, fitting the recent and favorite queries in FileQueries, while mode 2 binds the
 * arguments from the first parameter. Each statement is closed before the method returns or
 * throws.
 */
package app.database;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class QueryFiles implements Function1 {

    /**
     * Strings bound in order, where a null entry binds SQL NULL; the array is held as passed.
     */
    public final String[] args;

    /**
     * 0 is the single-value read, 1 and any value above 2 are flagged row lists, 2 is the
     * unflagged row list.
     */
    public final int mode;
    /**
     * Must hold one placeholder per argument, plus one leading placeholder in modes other than 0
     * and 2.
     */
    public final String sql;

    public QueryFiles(String sql, String[] args, int mode) {
        this.mode = mode;
        this.sql = sql;
        this.args = args;
    }

    /**
     * The object passed in is cast to Database; any other type fails with a ClassCastException
     * that is rethrown unchanged.
     */
    @Override
    public final Object invoke(Object object) {
        try {
            SQLiteStatement _stmt;
            int nameIdx;
            int pathIdx;
            int modifiedIdx;
            int openIdx;
            int fvrtIdx;
            int sizeIdx;
            int favoriteIdx;
            int recentIdx;
            int extensionIdx;
            ArrayList arrayList;
            Integer valueOf;
            Integer valueOf2;
            Integer valueOf3;

            // The switch picks both the binding scheme and the type of the returned value.
            switch (mode) {
                case 0:
                    String[] Args = args;
                    SQLiteStatement _stmt1 = ((SQLiteConnection) object).prepare(sql);
                    try {
                        // Parameters are numbered from 1, so args[0] binds to index 1 here.
                        int _argIndex = 1;
                        // Each argument binds at the next index, and a null entry binds SQL NULL
                        // instead of text, so args may contain nulls.
                        for (String str : Args) {
                            if (str == null) {
                                _stmt1.bindNull(_argIndex);
                            } else {
                                _stmt1.bindText(_argIndex, str);
                            }
                            _argIndex++;
                        }
                        // No row gives null and a NULL first column gives null; otherwise the long
                        // is narrowed to int, so a result of 7 returns Integer 7.
                        Integer valueOf4 = _stmt1.step() ? !_stmt1.isNull(0) ? Integer.valueOf((int) _stmt1.getLong(0)) : null : null;
                        return valueOf4;
                    } finally {

                        // Runs whether the read returned or threw, so the statement is never left
                        // open.
                        _stmt1.close();
                    }
                case 1:
                    String[] Args2 = args;
                    _stmt = ((SQLiteConnection) object).prepare(sql);
                    try {
                        // The literal 1 fills the first placeholder, such as File_Is_Favorite = ?
                        // in FileQueries, so only rows flagged 1 match.
                        _stmt.bindLong(1, 1);
                        // Arguments start at index 2 after the flag; with args {"pdf", "epub"} the
                        // bindings are 1, "pdf", "epub".
                        int _argIndex2 = 2;
                        for (String str2 : Args2) {
                            if (str2 == null) {
                                _stmt.bindNull(_argIndex2);
                            } else {
                                _stmt.bindText(_argIndex2, str2);
                            }
                            _argIndex2++;
                        }
                        // Column positions are resolved by name once, before the first step, and
                        // reused for every row; the int returned for each name is used as that
                        // column's index in all the reads below.
                        nameIdx = com.bumptech.glide.e_2.z(_stmt, "File_Name");
                        pathIdx = com.bumptech.glide.e_2.z(_stmt, "File_path");
                        modifiedIdx = com.bumptech.glide.e_2.z(_stmt, "File_lastModified");
                        openIdx = com.bumptech.glide.e_2.z(_stmt, "File_lastOpen");
                        fvrtIdx = com.bumptech.glide.e_2.z(_stmt, "File_lastFvrt");
                        sizeIdx = com.bumptech.glide.e_2.z(_stmt, "File_size");
                        favoriteIdx = com.bumptech.glide.e_2.z(_stmt, "File_Is_Favorite");
                        recentIdx = com.bumptech.glide.e_2.z(_stmt, "File_Is_Recent");
                        extensionIdx = com.bumptech.glide.e_2.z(_stmt, "extension");
                        // Filled in result order; a query with no rows returns this empty list,
                        // never null.
                        arrayList = new ArrayList();
                        // Each step advances one row, and false ends the loop after the last row.
                        while (_stmt.step()) {

                            // A fresh model per row, so list entries never share one instance.
                            AllFiles_RealmDataModel realmDataModel = new AllFiles_RealmDataModel();
                            // Every column keeps SQL NULL as a Java null instead of a default such
                            // as 0 or an empty string.
                            String valueOf5 = _stmt.isNull(nameIdx) ? null : _stmt.getText(nameIdx);
                            realmDataModel.setFile_Name(valueOf5);
                            String valueOf6 = _stmt.isNull(pathIdx) ? null : _stmt.getText(pathIdx);
                            realmDataModel.setFile_path(valueOf6);
                            // Time and size columns are read as 64-bit longs and boxed.
                            Long valueOf7 = _stmt.isNull(modifiedIdx) ? null : Long.valueOf(_stmt.getLong(modifiedIdx));
                            realmDataModel.setFile_lastModified(valueOf7);
                            Long valueOf8 = _stmt.isNull(openIdx) ? null : Long.valueOf(_stmt.getLong(openIdx));
                            realmDataModel.setFile_lastOpen(valueOf8);
                            Long valueOf9 = _stmt.isNull(fvrtIdx) ? null : Long.valueOf(_stmt.getLong(fvrtIdx));
                            realmDataModel.setFile_lastFvrt(valueOf9);
                            Long valueOf10 = _stmt.isNull(sizeIdx) ? null : Long.valueOf(_stmt.getLong(sizeIdx));
                            realmDataModel.setFile_size(valueOf10);
                            // The flag columns hold integers: the long is narrowed to int and any
                            // nonzero value becomes true, so 1 and 2 read as true and 0 as false.
                            valueOf = _stmt.isNull(favoriteIdx) ? null : Integer.valueOf((int) _stmt.getLong(favoriteIdx));
                            Boolean valueOf11 = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                            realmDataModel.setFile_Is_Favorite(valueOf11);
                            valueOf2 = _stmt.isNull(recentIdx) ? null : Integer.valueOf((int) _stmt.getLong(recentIdx));
                            // File_Is_Recent follows the same NULL-or-nonzero rule as
                            // File_Is_Favorite.
                            Boolean valueOf12 = valueOf2 == null ? null : Boolean.valueOf(valueOf2.intValue() != 0);
                            realmDataModel.setFile_Is_Recent(valueOf12);
                            // extension is text; NULL leaves the model's extension null.
                            String value = _stmt.isNull(extensionIdx) ? null : _stmt.getText(extensionIdx);
                            realmDataModel.setExtension(value);
                            // The model is added only after all nine setters ran, so each list
                            // entry is fully populated.
                            arrayList.add(realmDataModel);

                        }
                        ArrayList arrayList2 = arrayList;
                        return arrayList2;
                    } finally {

                        // Closes the statement after the rows were copied out, including when a
                        // getter or setter throws midway.
                        _stmt.close();
                    }
                case 2:
                    // Mode 2 has no flag parameter, so args bind from index 1 and the SQL's
                    // parameters are all strings.
                    String[] args2 = this.args;
                    SQLiteStatement _stmt21 = ((SQLiteConnection) object).prepare(sql);
                    try {
                        // Example: args {"pdf"} binds "pdf" at index 1, filling the SQL's single
                        // placeholder.
                        int _argIndex21 = 1;
                        for (String str6 : args2) {
                            if (str6 == null) {
                                _stmt21.bindNull(_argIndex21);
                            } else {
                                _stmt21.bindText(_argIndex21, str6);
                            }
                            _argIndex21++;
                        }
                        // Resolves the same nine column names as mode 1, and each row is mapped
                        // the same way below.
                        int columnIndexOrThrow21 = com.bumptech.glide.e_2.z(_stmt21, "File_Name");
                        int columnIndexOrThrow31 = com.bumptech.glide.e_2.z(_stmt21, "File_path");
                        int columnIndexOrThrow41 = com.bumptech.glide.e_2.z(_stmt21, "File_lastModified");
                        int columnIndexOrThrow51 = com.bumptech.glide.e_2.z(_stmt21, "File_lastOpen");
                        int columnIndexOrThrow61 = com.bumptech.glide.e_2.z(_stmt21, "File_lastFvrt");
                        int columnIndexOrThrow71 = com.bumptech.glide.e_2.z(_stmt21, "File_size");
                        int columnIndexOrThrow81 = com.bumptech.glide.e_2.z(_stmt21, "File_Is_Favorite");
                        int columnIndexOrThrow9 = com.bumptech.glide.e_2.z(_stmt21, "File_Is_Recent");
                        int columnIndexOrThrow10 = com.bumptech.glide.e_2.z(_stmt21, "extension");
                        ArrayList arrayList3 = new ArrayList();
                        // Rows go into this branch's own list in result order.
                        while (_stmt21.step()) {
                            AllFiles_RealmDataModel realmDataModel2 = new AllFiles_RealmDataModel();
                            // str5 starts null and keeps that value when the extension column is
                            // NULL.
                            String str5 = null;
                            String u0 = _stmt21.isNull(columnIndexOrThrow21) ? null : _stmt21.getText(columnIndexOrThrow21);
                            realmDataModel2.setFile_Name(u0);
                            String u02 = _stmt21.isNull(columnIndexOrThrow31) ? null : _stmt21.getText(columnIndexOrThrow31);
                            realmDataModel2.setFile_path(u02);
                            Long valueOf13 = _stmt21.isNull(columnIndexOrThrow41) ? null : Long.valueOf(_stmt21.getLong(columnIndexOrThrow41));
                            realmDataModel2.setFile_lastModified(valueOf13);
                            Long valueOf14 = _stmt21.isNull(columnIndexOrThrow51) ? null : Long.valueOf(_stmt21.getLong(columnIndexOrThrow51));
                            realmDataModel2.setFile_lastOpen(valueOf14);
                            Long valueOf15 = _stmt21.isNull(columnIndexOrThrow61) ? null : Long.valueOf(_stmt21.getLong(columnIndexOrThrow61));
                            realmDataModel2.setFile_lastFvrt(valueOf15);
                            Long valueOf16 = _stmt21.isNull(columnIndexOrThrow71) ? null : Long.valueOf(_stmt21.getLong(columnIndexOrThrow71));
                            realmDataModel2.setFile_size(valueOf16);
                            valueOf3 = _stmt21.isNull(columnIndexOrThrow81) ? null : Integer.valueOf((int) _stmt21.getLong(columnIndexOrThrow81));
                            Boolean valueOf17 = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                            realmDataModel2.setFile_Is_Favorite(valueOf17);
                            // File_Is_Recent is converted inline with the same rule: NULL stays
                            // null and nonzero is true.
                            realmDataModel2.setFile_Is_Recent(_stmt21.isNull(columnIndexOrThrow9) ? null : Boolean.valueOf(((int) _stmt21.getLong(columnIndexOrThrow9)) != 0));

                            // The extension is read only when non-NULL; otherwise the null set
                            // above is stored.
                            if (!_stmt21.isNull(columnIndexOrThrow10)) {
                                str5 = _stmt21.getText(columnIndexOrThrow10);
                            }
                            realmDataModel2.setExtension(str5);
                            arrayList3.add(realmDataModel2);
                        }
                        ArrayList arrayList4 = arrayList3;
                        return arrayList4;
                    } finally {
                        _stmt21.close();
                    }
                default:
                    // The default branch, which FileQueries reaches with mode 3, repeats mode 1
                    // step for step: flag 1 at index 1, arguments from index 2, one model per row.
                    String[] argsDefault = this.args;
                    SQLiteStatement _stmt2d = ((SQLiteConnection) object).prepare(sql);
                    try {
                        // For FileQueries' recent query this 1 fills File_Is_Recent = ?, so only
                        // rows flagged 1 are returned.
                        _stmt2d.bindLong(1, 1);
                        int _argIndex2d = 2;
                        for (String str6 : argsDefault) {
                            if (str6 == null) {
                                _stmt2d.bindNull(_argIndex2d);
                            } else {
                                _stmt2d.bindText(_argIndex2d, str6);
                            }
                            _argIndex2d++;
                        }
                        int columnIndexOrThrow21 = com.bumptech.glide.e_2.z(_stmt2d, "File_Name");
                        int columnIndexOrThrow31 = com.bumptech.glide.e_2.z(_stmt2d, "File_path");
                        int columnIndexOrThrow41 = com.bumptech.glide.e_2.z(_stmt2d, "File_lastModified");
                        int columnIndexOrThrow51 = com.bumptech.glide.e_2.z(_stmt2d, "File_lastOpen");
                        int columnIndexOrThrow61 = com.bumptech.glide.e_2.z(_stmt2d, "File_lastFvrt");
                        int columnIndexOrThrow71 = com.bumptech.glide.e_2.z(_stmt2d, "File_size");
                        int columnIndexOrThrow81 = com.bumptech.glide.e_2.z(_stmt2d, "File_Is_Favorite");
                        int columnIndexOrThrow9 = com.bumptech.glide.e_2.z(_stmt2d, "File_Is_Recent");
                        int columnIndexOrThrow10 = com.bumptech.glide.e_2.z(_stmt2d, "extension");
                        ArrayList arrayList3 = new ArrayList();
                        while (_stmt2d.step()) {
                            AllFiles_RealmDataModel realmDataModel2 = new AllFiles_RealmDataModel();
                            String str5 = null;
                            String u0 = _stmt2d.isNull(columnIndexOrThrow21) ? null : _stmt2d.getText(columnIndexOrThrow21);
                            realmDataModel2.setFile_Name(u0);
                            String u02 = _stmt2d.isNull(columnIndexOrThrow31) ? null : _stmt2d.getText(columnIndexOrThrow31);
                            realmDataModel2.setFile_path(u02);
                            Long valueOf13 = _stmt2d.isNull(columnIndexOrThrow41) ? null : Long.valueOf(_stmt2d.getLong(columnIndexOrThrow41));
                            realmDataModel2.setFile_lastModified(valueOf13);
                            Long valueOf14 = _stmt2d.isNull(columnIndexOrThrow51) ? null : Long.valueOf(_stmt2d.getLong(columnIndexOrThrow51));
                            realmDataModel2.setFile_lastOpen(valueOf14);
                            Long valueOf15 = _stmt2d.isNull(columnIndexOrThrow61) ? null : Long.valueOf(_stmt2d.getLong(columnIndexOrThrow61));
                            realmDataModel2.setFile_lastFvrt(valueOf15);
                            Long valueOf16 = _stmt2d.isNull(columnIndexOrThrow71) ? null : Long.valueOf(_stmt2d.getLong(columnIndexOrThrow71));
                            realmDataModel2.setFile_size(valueOf16);
                            // The favorite and recent flags follow the same NULL-or-nonzero rule
                            // as the other branches.
                            valueOf3 = _stmt2d.isNull(columnIndexOrThrow81) ? null : Integer.valueOf((int) _stmt2d.getLong(columnIndexOrThrow81));
                            Boolean valueOf17 = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                            realmDataModel2.setFile_Is_Favorite(valueOf17);
                            Boolean fileIsRecent;
                            fileIsRecent = _stmt2d.isNull(columnIndexOrThrow9) ? null : Boolean.valueOf(((int) _stmt2d.getLong(columnIndexOrThrow9)) != 0);
                            realmDataModel2.setFile_Is_Recent(fileIsRecent);

                            if (!_stmt2d.isNull(columnIndexOrThrow10)) {
                                str5 = _stmt2d.getText(columnIndexOrThrow10);
                            }
                            realmDataModel2.setExtension(str5);
                            arrayList3.add(realmDataModel2);
                        }
                        ArrayList arrayList4 = arrayList3;
                        return arrayList4;
                    } finally {
                        // Closed on every exit from this branch, normal or exceptional.
                        _stmt2d.close();
                    }
            }
        } catch (Throwable thrown) {
            // Any failure, including SQLite errors from prepare, a bind or a step, is rethrown
            // unchanged without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
