/*
 * Builds live file-list queries over all_files_data filtered by a list of extensions and ordered
 * newest-modified first, each handed with a QueryFiles reader to the database's invalidation
 * tracker as a flow over that one table.
 */
package app.database;

import db.ResultUtils;
import flow.QueryFlow;

public interface FileQueries {

    static QueryFlow recentFiles(FileQueries databaseDao, String[] string) {
        AppDatabase Db = (AppDatabase) databaseDao;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from all_files_data where File_Is_Recent = ? AND extension IN (");
        // The placeholder count follows the number of extensions; QueryFiles mode 3 binds 1 to the
        // File_Is_Recent parameter and the extensions from index 2 on.
        ResultUtils.appendPlaceholders(string.length, sb);
        sb.append(") order by File_lastModified desc");
        final String Qr = sb.toString();
        final String[] tableNames = new String[]{"all_files_data"};
        return Db.database.getInvalidationTracker().createFlow(tableNames, true, new QueryFiles(Qr, string, 3));
    }


    static QueryFlow favoriteFiles(FileQueries databaseDao, String[] string) {
        AppDatabase Db = (AppDatabase) databaseDao;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from all_files_data where File_Is_Favorite = ? AND extension IN (");
        ResultUtils.appendPlaceholders(string.length, sb);
        sb.append(") order by File_lastModified desc");
        final String Qr = sb.toString();
        final String[] t = new String[]{"all_files_data"};
        // Mode 1 binds the same way, so only rows with File_Is_Favorite = 1 come back.
        return Db.database.getInvalidationTracker().createFlow(t, true, new QueryFiles(Qr, string, 1));
    }



}
