/*
 * The FileQueries DAO of ITPDatabase. Each query runs one of the tree's statement functions
 * (QueryFiles, CaseDispatchFunction, RenameFileUpdate, FlagArgsStatement, ListBindStatement,
 * DispatchFunction) on a connection of the Room database, with the SQL the tree's FileQuery holds;
 * rows are inserted by FileInsertAdapter and the flag updates run FileStatement, each inside one
 * transaction. (FileQuery itself also carries Compose's text savers, so it stays pending.)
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
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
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

    override fun getAllData(): LiveData<List<AllFiles_RealmDataModel>> = live("all_files_data", QueryFiles(ALL_FILES, emptyArray(), 2))
    override fun getAllFvr8(): LiveData<List<AllFiles_RealmDataModel>> = live("all_files_data", CaseDispatchFunction(0))
    override fun getAllRecentFiles(): LiveData<List<AllFiles_RealmDataModel>> = live("all_files_data", QueryFiles(RECENT_FILES, emptyArray(), 1))
    override fun getNonLiveData(): List<AllFiles_RealmDataModel> = read(QueryFiles(ALL_FILES, emptyArray(), 2))
    override fun getNonLiveFvr8Files(): List<AllFiles_RealmDataModel> = read(CaseDispatchFunction(0))
    override fun getNonLiveRecentFiles(): List<AllFiles_RealmDataModel> = read(QueryFiles(RECENT_FILES, emptyArray(), 1))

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
    override fun deleteAllData(): Int = write { ListBindStatement(0, "DELETE FROM all_files_data", emptyList<String>()).invoke(it); getTotalChangedRows(it as SQLiteConnection) }
    override fun getFileDateModified(path: String): List<AllFiles_RealmDataModel> =
        listOfNotNull(read<AllFiles_RealmDataModel?> { DispatchFunction(path, 16).invoke(it) })
    override fun getRecentFile(): List<FileNameAndPath> = read { c ->
        (c as SQLiteConnection).prepare("SELECT File_Name, File_path FROM all_files_data WHERE File_Is_Recent = '1' ORDER BY File_lastOpen DESC LIMIT 1").use { stmt ->
            if (stmt.step()) listOf(FileNameAndPath(if (stmt.isNull(0)) null else stmt.getText(0), if (stmt.isNull(1)) null else stmt.getText(1))) else emptyList()
        }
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
    override fun selectPDFs() = FileQueries.PdfQuery { read(QueryFiles("select * from all_files_data where extension = 'pdf' order by File_lastModified desc", emptyArray(), 2)) }

    override fun getAllStorageFiles(): LiveData<List<All_Storage_Files_RealmDataModel>> = live("all_files_storage_data") { storageRows(it as SQLiteConnection, STORAGE_FILES) }
    override fun getAllPellaTo(): LiveData<List<All_Storage_Files_RealmDataModel>> = live("all_files_storage_data") { storageRows(it as SQLiteConnection, OTHER_FILES) }
    override fun getNonLiveDataOthers(): List<All_Storage_Files_RealmDataModel> = read { storageRows(it as SQLiteConnection, OTHER_FILES) }
    override fun insertStorageFile(file: All_Storage_Files_RealmDataModel) = inTransaction { storageAdapter.insert(file) }
    override fun insertAllStorageFiles(files: List<All_Storage_Files_RealmDataModel>): List<Long> =
        inTransaction { storageAdapter.insertAndReturnIdsList(files) as List<Long> }
    override fun deleteAllStorageFiles(): Int = write { ListBindStatement(0, "DELETE FROM all_files_storage_data", emptyList<String>()).invoke(it); getTotalChangedRows(it as SQLiteConnection) }
    override fun deleteStorageDocByPath(paths: List<String>) {
        write<Any?>(ListBindStatement(0, inList("DELETE FROM all_files_storage_data WHERE File_pathh IN (", paths.size, ")"), paths))
    }
    override fun updateStorageFilePath(newPath: String, newName: String, path: String): Int =
        write(RenameFileUpdate(newPath, newName, path, 1))

    // Rows of all_files_storage_data as the tree's FileQuery maps them.
    private fun storageRows(c: SQLiteConnection, sql: String): List<All_Storage_Files_RealmDataModel> = c.prepare(sql).use { stmt ->
        val path = getColumnIndexOrThrow(stmt, "File_pathh")
        val name = getColumnIndexOrThrow(stmt, "File_Namee")
        val modified = getColumnIndexOrThrow(stmt, "File_lastModifiedd")
        val size = getColumnIndexOrThrow(stmt, "File_sizee")
        val rows = ArrayList<All_Storage_Files_RealmDataModel>()
        while (stmt.step()) {
            rows.add(All_Storage_Files_RealmDataModel(stmt.getText(path), if (stmt.isNull(name)) null else stmt.getText(name),
                if (stmt.isNull(modified)) null else stmt.getLong(modified), if (stmt.isNull(size)) null else stmt.getLong(size)))
        }
        rows
    }

    private companion object {
        const val ALL_FILES = "select * from all_files_data order by File_lastModified desc"
        const val RECENT_FILES = "select * from all_files_data where File_Is_Recent = ?  order by File_lastOpen desc"
        const val STORAGE_FILES = "select * from all_files_storage_data order by File_lastModifiedd desc"
        const val OTHER_FILES = "SELECT * FROM all_files_storage_data WHERE File_pathh NOT LIKE '%.pdf' AND File_pathh NOT LIKE '%.xls' AND File_pathh NOT LIKE '%.xlsx' AND File_pathh NOT LIKE '%.doc' AND File_pathh NOT LIKE '%.docx' AND File_pathh NOT LIKE '%.dotx' AND File_pathh NOT LIKE '%.dot' AND File_pathh NOT LIKE '%.dotm' AND File_pathh NOT LIKE '%.ppt' AND File_pathh NOT LIKE '%.pptx' AND File_pathh NOT LIKE '%.txt' ORDER BY File_lastModifiedd DESC"
    }
}
