/*
 * Builds live file-list queries over all_files_data filtered by a list of extensions and ordered
 * newest-modified first, each handed with a QueryFiles reader to the database's invalidation
 * tracker as a flow over that one table.
 */
package app.database;

import androidx.room.coroutines.FlowUtil;
import androidx.room.util.StringUtil;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;

public interface FileQueries extends FileDao {

    /** The PDF rows, read when executeAsList is called. */
    interface PdfQuery {
        List<AllFiles_RealmDataModel> executeAsList();
    }

    static Flow recentFiles(FileQueries databaseDao, String[] string) {
        AppDatabase Db = (AppDatabase) databaseDao;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from all_files_data where File_Is_Recent = ? AND extension IN (");
        // The placeholder count follows the number of extensions; QueryFiles mode 3 binds 1 to the
        // File_Is_Recent parameter and the extensions from index 2 on.
        StringUtil.appendPlaceholders(sb, string.length);
        sb.append(") order by File_lastModified desc");
        final String Qr = sb.toString();
        final String[] tableNames = new String[]{"all_files_data"};
        return FlowUtil.createFlow(Db.database, true, tableNames, new QueryFiles(Qr, string, 3));
    }


    static Flow favoriteFiles(FileQueries databaseDao, String[] string) {
        AppDatabase Db = (AppDatabase) databaseDao;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from all_files_data where File_Is_Favorite = ? AND extension IN (");
        StringUtil.appendPlaceholders(sb, string.length);
        sb.append(") order by File_lastModified desc");
        final String Qr = sb.toString();
        final String[] t = new String[]{"all_files_data"};
        // Mode 1 binds the same way, so only rows with File_Is_Favorite = 1 come back.
        return FlowUtil.createFlow(Db.database, true, t, new QueryFiles(Qr, string, 1));
    }



}
