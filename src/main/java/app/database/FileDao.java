package app.database;

import androidx.lifecycle.LiveData;
import java.util.List;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel;

/**
 * The members of the file DAO (FileQueries, implemented by AppDatabase) that its callers use.
 * Blocking members run on the caller's thread; the LiveData ones re-run when their table changes.
 */
public interface FileDao {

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
    List<FileNameAndPath> getRecentFile();
    Integer checkFileIsFvr8(String path);
    List<AllFiles_RealmDataModel> allDataByExt(String[] extensions);
    List<AllFiles_RealmDataModel> favoriteFiles(String[] extensions);
    List<AllFiles_RealmDataModel> recentFiles(String[] extensions);
    void removeRecent(String path);
    FileQueries.PdfQuery selectPDFs();

    LiveData<List<All_Storage_Files_RealmDataModel>> getAllStorageFiles();
    LiveData<List<All_Storage_Files_RealmDataModel>> getAllPellaTo();
    List<All_Storage_Files_RealmDataModel> getNonLiveDataOthers();
    void insertStorageFile(All_Storage_Files_RealmDataModel file);
    List<Long> insertAllStorageFiles(List<All_Storage_Files_RealmDataModel> files);
    int deleteAllStorageFiles();
    void deleteStorageDocByPath(List<String> paths);
    int updateStorageFilePath(String newPath, String newName, String path);


}
