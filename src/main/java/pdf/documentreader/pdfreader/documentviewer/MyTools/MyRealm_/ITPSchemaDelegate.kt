/*
 * ITPDatabase's Room open delegate: the type 0 arms of the R8-merged app.database.AnnotationSchemaDelegate
 * (its other type, the PDF editor's annotations database LibDatabase_Impl, stays pending with that
 * class), copied unchanged: the file tables' schema, hash and validation.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import androidx.sqlite.SQLiteConnection
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.TableInfo

class ITPSchemaDelegate(@JvmField val database: ITPDatabase_Impl) : RoomOpenDelegate(
    3,
    "1d013d8d732c3c49556711761f7f01d1",
    "79f81794aa8825289fc81f8b2617b3d6"
) {
    override fun onCreate(db: SQLiteConnection) {}

    override fun onPreMigrate(db: SQLiteConnection) {
        dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SQLiteConnection) {}

    override fun onOpen(db: SQLiteConnection) {
        database.onOpenConnection(db)
    }

    override fun createAllTables(db: SQLiteConnection) {
        // File_path is both NOT NULL and the primary key, so two rows for the same path
        // cannot coexist. Every other column is nullable, and onValidateSchema expects
        // nullability of false for all of them.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `all_files_data` (`File_Name` TEXT, " +
                "`File_path` TEXT NOT NULL, `File_lastModified` INTEGER, " +
                "`File_lastOpen` INTEGER, `File_lastFvrt` INTEGER, " +
                "`File_size` INTEGER, `File_Is_Favorite` INTEGER, " +
                "`File_Is_Recent` INTEGER, `extension` TEXT, " +
                "PRIMARY KEY(`File_path`))"
        )
        // These column names end in a doubled letter (File_pathh, File_Namee,
        // File_lastModifiedd, File_sizee). onValidateSchema looks them up under exactly
        // these spellings, so renaming a column here requires the same rename there.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `all_files_storage_data` (`File_pathh` TEXT NOT NULL, " +
                "`File_Namee` TEXT, `File_lastModifiedd` INTEGER, `File_sizee` INTEGER, " +
                "PRIMARY KEY(`File_pathh`))"
        )
        // The master table is created here as well so the insert that follows always has a
        // target, even on a fresh file.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                "identity_hash TEXT)"
        )
        // INSERT OR REPLACE at a fixed id keeps a single row, so a repeated
        // createAllTables overwrites the stored hash instead of adding a second row. The
        // quoted hash must equal the one passed by the ITPDatabase_Impl constructor.
        db.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d013d8d732c3c49556711761f7f01d1')"
        )
    }

    override fun dropAllTables(db: SQLiteConnection) {
        // Type 0 has just its two file tables to remove.
        db.execSQL("DROP TABLE IF EXISTS `all_files_data`")
        db.execSQL("DROP TABLE IF EXISTS `all_files_storage_data`")
    }

    override fun onValidateSchema(db: SQLiteConnection): ValidationResult {
        // ColumnInfo arguments mirror the DDL. The first is 1 only for the primary-key
        // column and 0 otherwise. The fourth is the default value's text, null when the
        // DDL gives none. The fifth is true exactly where the DDL says NOT NULL. The map's
        // initial capacity of 9 equals the column count.
        val columns = HashMap<String, Column>(9).apply {
            put("File_Name", ColumnInfo(0, "File_Name", "TEXT", null, false, 1))
            // File_path gets first argument 1 and nullability true, matching PRIMARY KEY
            // and NOT NULL in its CREATE statement.
            put("File_path", ColumnInfo(1, "File_path", "TEXT", null, true, 1))
            put("File_lastModified", ColumnInfo(0, "File_lastModified", "INTEGER", null, false, 1))
            put("File_lastOpen", ColumnInfo(0, "File_lastOpen", "INTEGER", null, false, 1))
            put("File_lastFvrt", ColumnInfo(0, "File_lastFvrt", "INTEGER", null, false, 1))
            put("File_size", ColumnInfo(0, "File_size", "INTEGER", null, false, 1))
            put("File_Is_Favorite", ColumnInfo(0, "File_Is_Favorite", "INTEGER", null, false, 1))
            put("File_Is_Recent", ColumnInfo(0, "File_Is_Recent", "INTEGER", null, false, 1))
            put("extension", ColumnInfo(0, "extension", "TEXT", null, false, 1))
        }
        // Neither type 0 table declares foreign keys or indexes, so both sets stay empty.
        // An index added to the DDL would have to be added here as well.
        val foreignKeys = HashSet<ForeignKey>(0)
        val indices = HashSet<Index>(0)
        val expectedInfo = TableInfo("all_files_data", columns, foreignKeys, indices)
        // The description read for the live table is compared with the expected one. Any
        // difference, even a single nullability flag, takes the failure path.
        val existingInfo = TableInfo.read(db, "all_files_data")
        // The failure message names the table and the entity class and prints the expected
        // and found descriptions, so a log line shows both sides of the mismatch.
        if (expectedInfo != existingInfo) {
            return ValidationResult(
                false,
                "all_files_data(pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel).\n Expected:\n$expectedInfo\n Found:\n$existingInfo"
            )
        }
        // Keys use the doubled-letter spellings from the CREATE statement; the capacity of
        // 4 equals the column count.
        val columns2 = HashMap<String, Column>(4).apply {
            put("File_pathh", ColumnInfo(1, "File_pathh", "TEXT", null, true, 1))
            put("File_Namee", ColumnInfo(0, "File_Namee", "TEXT", null, false, 1))
            put("File_lastModifiedd", ColumnInfo(0, "File_lastModifiedd", "INTEGER", null, false, 1))
            put("File_sizee", ColumnInfo(0, "File_sizee", "INTEGER", null, false, 1))
        }
        val foreignKeys2 = HashSet<ForeignKey>(0)
        val indices2 = HashSet<Index>(0)
        val expectedInfo2 = TableInfo("all_files_storage_data", columns2, foreignKeys2, indices2)
        val existingInfo2 = TableInfo.read(db, "all_files_storage_data")
        if (expectedInfo2 != existingInfo2) {
            return ValidationResult(
                false,
                "all_files_storage_data(pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel).\n Expected:\n$expectedInfo2\n Found:\n$existingInfo2"
            )
        }
        // Reached only when both file tables matched.
        return ValidationResult(true, null)
    }
}

// The schema tables list their columns as (primary-key position, name, type, default, not null,
// created from): Room's own order differs.
private fun ColumnInfo(pk: Int, name: String, type: String, defaultValue: String?, notNull: Boolean, createdFrom: Int) =
    Column(name, type, notNull, pk, defaultValue, createdFrom)
