/*
 * Builds live file-list queries over all_files_data filtered by a list of extensions and ordered
 * newest-modified first, each handed with a QueryFiles reader to the database's invalidation
 * tracker as a flow over that one table.
 */
package app.database;

import androidx.lifecycle.LiveData;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.StringUtil;
import java.util.List;
import kotlinx.coroutines.flow.Flow;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel;

/**
 * The DAO of ITPDatabase (implemented by AppDatabase). Blocking members run on the caller's
 * thread; the LiveData ones re-run when their table changes.
 */
public interface FileQueries {

    LiveData<List<AllFiles_RealmDataModel>> getAllData();
    LiveData<List<AllFiles_RealmDataModel>> getAllFvr8();
    LiveData<List<AllFiles_RealmDataModel>> getAllRecentFiles();
    List<AllFiles_RealmDataModel> getNonLiveData();
    List<AllFiles_RealmDataModel> getNonLiveFvr8Files();
    List<AllFiles_RealmDataModel> getNonLiveRecentFiles();
    void addPdfFiles(AllFiles_RealmDataModel file);
    Long[] insertAllFiles(List<AllFiles_RealmDataModel> files);
    void deleteDocByPath(List<String> paths);
    int updateFilePath(String newPath, String newName, String path);
    Integer getExtFilesCount(String[] extensions);
    void addToFvr8(String path, boolean favorite, long time);
    void addToRecent(String path, boolean recent, long time);
    void clearFvr8(String[] paths, boolean favorite);
    void clearRecent(String[] paths, boolean recent);
    int deleteAllData();
    List<AllFiles_RealmDataModel> getFileDateModified(String path);
    AllFiles_RealmDataModel getRecentFile();
    Integer checkFileIsFvr8(String path);
    List<AllFiles_RealmDataModel> allDataByExt(String[] extensions);
    List<AllFiles_RealmDataModel> favoriteFiles(String[] extensions);
    List<AllFiles_RealmDataModel> recentFiles(String[] extensions);
    void removeRecent(String path);
    PdfQuery selectPDFs();

    LiveData<List<All_Storage_Files_RealmDataModel>> getAllStorageFiles();
    LiveData<List<All_Storage_Files_RealmDataModel>> getAllPellaTo();
    List<All_Storage_Files_RealmDataModel> getNonLiveDataOthers();
    void insertStorageFile(All_Storage_Files_RealmDataModel file);
    List<Long> insertAllStorageFiles(List<All_Storage_Files_RealmDataModel> files);
    int deleteAllStorageFiles();
    void deleteStorageDocByPath(List<String> paths);
    int updateStorageFilePath(String newPath, String newName, String path);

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
