/*
 * The FileQueries DAO of ITPDatabase. Each query runs one of the tree's statement functions
 * (FileQuery, QueryFiles, CaseDispatchFunction, RenameFileUpdate, FlagArgsStatement,
 * ListBindStatement, DispatchFunction) on a connection of the Room database; rows are inserted by
 * FileInsertAdapter and the flag updates run FileStatement, each inside one transaction.
 */
package app.database

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteStatement
import app.actions2.DispatchFunction
import app.db.FileInsertAdapter
import app.db.FileStatement
import app.files.query.FileQuery
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel

@Suppress("UNCHECKED_CAST")
class AppDatabase(@JvmField val database: RoomDatabase) : FileQueries {
    private val filesAdapter = FileInsertAdapter(database, 1)
    private val storageAdapter = FileInsertAdapter(database, 2)
    private val favoriteUpdate = FileStatement(database, 4)
    private val openedUpdate = FileStatement(database, 5)

    private fun <T> read(query: (Any?) -> Any?): T = performBlocking(database, true, false) { query(it) } as T
    private fun <T> write(query: (Any?) -> Any?): T = performBlocking(database, false, true) { query(it) } as T
    private fun <T> live(table: String, query: (Any?) -> Any?): LiveData<T> =
        database.invalidationTracker.createLiveData(arrayOf(table), false) { c: SQLiteConnection -> query(c) as T }
    private fun <T> inTransaction(block: () -> T): T = database.runInTransaction<T> { block() }
    private fun update(statement: SharedSQLiteStatement, bind: SupportSQLiteStatement.() -> Unit) {
        val stmt = statement.acquire()
        try {
            stmt.bind()
            inTransaction { stmt.executeUpdateDelete() }
        } finally {
            statement.release(stmt)
        }
    }
    private fun inList(head: String, count: Int, tail: String) =
        StringBuilder(head).also { appendPlaceholders(it, count) }.append(tail).toString()

    override fun getAllData(): LiveData<List<AllFiles_RealmDataModel>> = live("all_files_data", FileQuery(23))
    override fun getAllFvr8(): LiveData<List<AllFiles_RealmDataModel>> = live("all_files_data", CaseDispatchFunction(0))
    override fun getAllRecentFiles(): LiveData<List<AllFiles_RealmDataModel>> = live("all_files_data", FileQuery(28))
    override fun getNonLiveData(): List<AllFiles_RealmDataModel> = read(FileQuery(24))
    override fun getNonLiveFvr8Files(): List<AllFiles_RealmDataModel> = read(CaseDispatchFunction(0))
    override fun getNonLiveRecentFiles(): List<AllFiles_RealmDataModel> = read(FileQuery(28))

    override fun addPdfFiles(file: AllFiles_RealmDataModel) = inTransaction { filesAdapter.insert(file) }
    override fun insertAllFiles(files: List<AllFiles_RealmDataModel>): Array<Long> =
        inTransaction { filesAdapter.insertAndReturnIdsArrayBox(files) as Array<Long> }
    override fun deleteDocByPath(paths: List<String>) {
        write<Any?>(ListBindStatement(0, inList("DELETE FROM all_files_data WHERE File_path IN (", paths.size, ")"), paths))
    }
    override fun updateFilePath(newPath: String, newName: String, path: String): Int =
        write(RenameFileUpdate(newPath, newName, path, 0))
    override fun getExtFilesCount(extensions: Array<String>): Int? =
        read(QueryFiles(inList("select count (extension) from all_files_data where extension IN (", extensions.size, ")"), extensions, 0))
    override fun addToFvr8(path: String, favorite: Boolean, time: Long) =
        update(favoriteUpdate) { bindLong(1, if (favorite) 1 else 0); bindLong(2, time); bindString(3, path) }
    override fun addToRecent(path: String, recent: Boolean, time: Long) =
        update(openedUpdate) { bindLong(1, if (recent) 1 else 0); bindLong(2, time); bindString(3, path) }
    override fun clearFvr8(paths: Array<String>, favorite: Boolean) {
        write<Any?>(FlagArgsStatement(inList("UPDATE all_files_data SET File_Is_Favorite = ? where File_path IN (", paths.size, ")"), favorite, paths, 1))
    }
    override fun clearRecent(paths: Array<String>, recent: Boolean) {
        write<Any?>(FlagArgsStatement(inList("UPDATE all_files_data SET File_Is_Recent = ? where File_path IN (", paths.size, ")"), recent, paths, 0))
    }
    override fun deleteAllData(): Int = write(FileQuery(29))
    override fun getFileDateModified(path: String): List<AllFiles_RealmDataModel> =
        listOfNotNull(read<AllFiles_RealmDataModel?> { DispatchFunction(path, 16).invoke(it) })
    override fun getRecentFile(): AllFiles_RealmDataModel? = read<List<FileNameAndPath>>(FileQuery(26)).firstOrNull()?.let {
        AllFiles_RealmDataModel(it.File_Name, it.File_path ?: "")
    }
    override fun checkFileIsFvr8(path: String): Int? =
        read(QueryFiles("select File_Is_Favorite from all_files_data where File_path = ?", arrayOf(path), 0))
    override fun allDataByExt(extensions: Array<String>): List<AllFiles_RealmDataModel> =
        read(QueryFiles(inList("select * from all_files_data where extension IN (", extensions.size, ") order by File_lastModified desc"), extensions, 2))
    override fun favoriteFiles(extensions: Array<String>): List<AllFiles_RealmDataModel> =
        read(QueryFiles(inList("select * from all_files_data where File_Is_Favorite = ? AND extension IN (", extensions.size, ") order by File_lastModified desc"), extensions, 1))
    override fun recentFiles(extensions: Array<String>): List<AllFiles_RealmDataModel> =
        read(QueryFiles(inList("select * from all_files_data where File_Is_Recent = ? AND extension IN (", extensions.size, ") order by File_lastModified desc"), extensions, 3))
    override fun removeRecent(path: String) {
        write<Any?> { DispatchFunction(path, 18).invoke(it) }
    }
    override fun selectPDFs() = FileQueries.PdfQuery { read(FileQuery(27)) }

    override fun getAllStorageFiles(): LiveData<List<All_Storage_Files_RealmDataModel>> = live("all_files_storage_data", FileQuery(20))
    override fun getAllPellaTo(): LiveData<List<All_Storage_Files_RealmDataModel>> = live("all_files_storage_data", FileQuery(19))
    override fun getNonLiveDataOthers(): List<All_Storage_Files_RealmDataModel> = read(FileQuery(19))
    override fun insertStorageFile(file: All_Storage_Files_RealmDataModel) = inTransaction { storageAdapter.insert(file) }
    override fun insertAllStorageFiles(files: List<All_Storage_Files_RealmDataModel>): List<Long> =
        inTransaction { storageAdapter.insertAndReturnIdsList(files) as List<Long> }
    override fun deleteAllStorageFiles(): Int = write(FileQuery(21))
    override fun deleteStorageDocByPath(paths: List<String>) {
        write<Any?>(ListBindStatement(0, inList("DELETE FROM all_files_storage_data WHERE File_pathh IN (", paths.size, ")"), paths))
    }
    override fun updateStorageFilePath(newPath: String, newName: String, path: String): Int =
        write(RenameFileUpdate(newPath, newName, path, 1))
}
