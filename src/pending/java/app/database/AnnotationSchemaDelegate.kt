package app.database

import androidx.sqlite.SQLiteConnection as Database
import androidx.room.util.dropFtsSyncTriggers
import com.bumptech.glide.f_2
import com.lorvivo.editor.data.LibDatabase_Impl
import androidx.room.util.TableInfo as IntCompare
import androidx.room.RoomOpenDelegate as SchemaDelegate
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.ITPDatabase_Impl
import androidx.room.RoomDatabase as SchemaDatabase
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo.Column as ColumnInfo
import androidx.room.util.TableInfo.ForeignKey as ForeignKeyInfo
import androidx.room.util.TableInfo.Index as IndexInfo
import androidx.room.util.TableInfo

/**
 * Schema delegate shared by two databases:
 *   - ITPDatabase_Impl (schema hash 1d013d8d…) → type 0
 *   - LibDatabase_Impl (annotations DB, schema hash 12a209f0…) → type 1
 */
class AnnotationSchemaDelegate : SchemaDelegate {
    /**
     * Selects the schema every override works on: 0 when built from an ITPDatabase_Impl, 1 when
     * built from a LibDatabase_Impl. Each when(type) below treats any value other than 0 as the
     * LibDatabase_Impl schema, so the else arms are the annotation schema, not a fallback.
     */
    @JvmField
    val type: Int
    /**
     * Owning database, held under its common SchemaDatabase type. onOpen casts it back to
     * ITPDatabase_Impl or LibDatabase_Impl according to `type`. That cast only holds because each
     * constructor assigns both fields as a matching pair, so no other code should set one without
     * the other.
     */
    @JvmField
    val database: SchemaDatabase

    /**
     * Constructor for the ITPDatabase_Impl delegate
     */
    constructor(database: ITPDatabase_Impl) : super(
        3,
        "1d013d8d732c3c49556711761f7f01d1",
        "79f81794aa8825289fc81f8b2617b3d6"
    ) {
        // Type 0 routes every method to the all_files_data and all_files_storage_data branch. The
        // hash literal passed to the superclass just above is the same string createAllTables
        // writes into room_master_table for this branch, so the two must be edited together.
        this.type = 0
        // Kept so onOpen can reach this concrete ITPDatabase_Impl through the cast in its type 0
        // arm.
        this.database = database
    }

    /**
     * Constructor for the annotations database delegate (LibDatabase_Impl)
     */
    constructor(database: LibDatabase_Impl) : super(
        1,
        "12a209f0f6c40c025546cd28385bde69",
        "0bf9a36d902de3a651310408ce304a46"
    ) {
        // Type 1 routes every method to the annotation tables. Its superclass hash likewise equals
        // the literal inserted into room_master_table in createAllTables' else arm.
        this.type = 1
        // Paired with type 1 so the LibDatabase_Impl cast in onOpen succeeds.
        this.database = database
    }

    /**
     * Neither schema needs a step right after creation, so both arms are empty. A future
     * per-schema step belongs in the arm matching its `type`.
     */
    override fun onCreate(db: Database) {
        when (type) {
            0 -> { /* No create action needed */ }
            else -> { /* No create action needed */ }
        }
    }

    /**
     * Both arms make the identical call with the same connection, so the outcome does not depend
     * on `type`. The when only keeps the shape shared with the other overrides.
     */
    override fun onPreMigrate(db: Database) {
        when (type) {
            0 -> {
                dropFtsSyncTriggers(db)
            }
            else -> {
                dropFtsSyncTriggers(db)
            }
        }
    }

    /**
     * No step runs after migration for either schema; both arms are intentionally left empty.
     */
    override fun onPostMigrate(db: Database) {
        when (type) {
            0 -> { /* No post-migration action needed */ }
            else -> { /* No post-migration action needed */ }
        }
    }

    /**
     * Runs each time a connection is opened, so anything set here is per connection rather than
     * stored in the file. Each arm ends by handing the connection to its own database class, via
     * the cast the constructor pairing makes valid.
     */
    override fun onOpen(db: Database) {
        when (type) {
            0 -> {
                (database as ITPDatabase_Impl).onOpenConnection(db)
            }
            else -> {
                f_2.m(db, "PRAGMA foreign_keys = ON")
                (database as LibDatabase_Impl).onOpenConnection(db)
            }
        }
    }

    /**
     * Every CREATE uses IF NOT EXISTS, so running this against a file that already has some of the
     * tables leaves those tables and their rows as they are. Each arm ends by writing the schema's
     * hash into room_master_table.
     */
    override fun createAllTables(db: Database) {
        when (type) {
            // Type 0 creates two independent tables with no indexes or foreign keys, then the
            // master table.
            0 -> {
                // File_path is both NOT NULL and the primary key, so two rows for the same path
                // cannot coexist. Every other column is nullable, and onValidateSchema expects
                // nullability of false for all of them.
                f_2.m(
                    db,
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
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `all_files_storage_data` (`File_pathh` TEXT NOT NULL, " +
                        "`File_Namee` TEXT, `File_lastModifiedd` INTEGER, `File_sizee` INTEGER, " +
                        "PRIMARY KEY(`File_pathh`))"
                )
                // The master table is created here as well so the insert that follows always has a
                // target, even on a fresh file.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)"
                )
                // INSERT OR REPLACE at a fixed id keeps a single row, so a repeated
                // createAllTables overwrites the stored hash instead of adding a second row. The
                // quoted hash must equal the one passed by the ITPDatabase_Impl constructor.
                f_2.m(
                    db,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d013d8d732c3c49556711761f7f01d1')"
                )
            }
            else -> {
                // annotations is the parent of every other table in this arm, and each child
                // references its id. id uses AUTOINCREMENT, so ids of deleted rows are not handed
                // out again. is_meta_annotation, state and is_from_server default to 0 when an
                // insert omits them, and these three are the only annotations columns given the
                // default "0" in onValidateSchema.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`pdf_id` INTEGER NOT NULL, `page` INTEGER NOT NULL, " +
                        "`updated_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, " +
                        "`color` TEXT NOT NULL, `rect` TEXT, " +
                        "`is_meta_annotation` INTEGER NOT NULL DEFAULT 0, " +
                        "`meta_key` TEXT NOT NULL, `coordinates` TEXT, " +
                        "`state` INTEGER NOT NULL DEFAULT 0, " +
                        "`is_from_server` INTEGER NOT NULL DEFAULT 0)"
                )
                // Uniqueness covers the pair (pdf_id, meta_key), not either column alone. For
                // example, rows (7, "a") and (8, "a") coexist, but a second (7, "a") violates the
                // index. Both columns are NOT NULL, so SQLite's rule that NULLs never collide in a
                // unique index cannot let duplicates through.
                f_2.m(
                    db,
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_annotations_pdf_id_meta_key` " +
                        "ON `annotations` (`pdf_id`, `meta_key`)"
                )
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_comments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `content` TEXT NOT NULL, " +
                        "`type` INTEGER NOT NULL, `author` TEXT, " +
                        "`comment_uuid` TEXT NOT NULL, FOREIGN KEY(`annotation_id`) REFERENCES " +
                        "`annotations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                // Indexing the child side of the foreign key lets SQLite find an annotation's
                // comments, including during a cascade delete, without scanning the whole table.
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_comments_annotation_id` " +
                        "ON `annotation_comments` (`annotation_id`)"
                )
                // comment_uuid must be unique across the whole table, not just within one
                // annotation. Inserting a uuid already used by any comment fails.
                f_2.m(
                    db,
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_annotation_comments_comment_uuid` " +
                        "ON `annotation_comments` (`comment_uuid`)"
                )
                // annotation_highlight, annotation_strike_through, annotation_underline and
                // annotation_squiggly share one shape: id, annotation_id, pdf_text and quads. Only
                // the table and index names differ.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_highlight` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `pdf_text` TEXT, `quads` TEXT, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                // Each child table gets a non-unique index on annotation_id, so one annotation may
                // own several highlight rows.
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_highlight_annotation_id` " +
                        "ON `annotation_highlight` (`annotation_id`)"
                )
                // Same four columns and cascade rule as annotation_highlight.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_strike_through` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `pdf_text` TEXT, `quads` TEXT, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_strike_through_annotation_id` " +
                        "ON `annotation_strike_through` (`annotation_id`)"
                )
                // Same four columns and cascade rule as annotation_highlight.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_underline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `pdf_text` TEXT, `quads` TEXT, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_underline_annotation_id` " +
                        "ON `annotation_underline` (`annotation_id`)"
                )
                // Same four columns and cascade rule as annotation_highlight.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_squiggly` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `pdf_text` TEXT, `quads` TEXT, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_squiggly_annotation_id` " +
                        "ON `annotation_squiggly` (`annotation_id`)"
                )
                // Three columns here carry defaults: stroke_width 3.0, stroke_color '#000000' and
                // rotation_degrees 0. onValidateSchema repeats each default's text exactly,
                // including the single quotes around the colour. inkList and is_signature have no
                // default and must be supplied on insert.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_ink` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `inkList` TEXT NOT NULL, " +
                        "`is_signature` INTEGER NOT NULL, `stroke_width` REAL NOT NULL DEFAULT 3.0, " +
                        "`stroke_color` TEXT NOT NULL DEFAULT '#000000', " +
                        "`rotation_degrees` REAL NOT NULL DEFAULT 0, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                // Non-unique index on annotation_id, as on every other child table.
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_ink_annotation_id` " +
                        "ON `annotation_ink` (`annotation_id`)"
                )
                // line_points is NOT NULL, while start_style, end_style and border_width may be
                // NULL. The expected columns in onValidateSchema record the same split.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `line_points` TEXT NOT NULL, " +
                        "`start_style` TEXT, `end_style` TEXT, `border_width` REAL, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_line_annotation_id` " +
                        "ON `annotation_line` (`annotation_id`)"
                )
                // annotation_link stores a url and quads, both nullable, under the same
                // annotation_id foreign key and cascade rule.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_link` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `url` TEXT, `quads` TEXT, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_link_annotation_id` " +
                        "ON `annotation_link` (`annotation_id`)"
                )
                // Every annotation_freetext column is NOT NULL and none has a default, so an
                // insert must supply font_name, font_size, text_align, interior_color and content.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_freetext` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `font_name` TEXT NOT NULL, " +
                        "`font_size` REAL NOT NULL, `text_align` INTEGER NOT NULL, " +
                        "`interior_color` TEXT NOT NULL, `content` TEXT NOT NULL, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_freetext_annotation_id` " +
                        "ON `annotation_freetext` (`annotation_id`)"
                )
                // file_size is declared TEXT, and onValidateSchema expects "TEXT" for it. Changing
                // the column to a numeric type means changing both places.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_file_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `attachment_type` INTEGER NOT NULL, " +
                        "`file_name` TEXT NOT NULL, `file_path` TEXT NOT NULL, " +
                        "`file_size` TEXT NOT NULL, FOREIGN KEY(`annotation_id`) REFERENCES " +
                        "`annotations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_file_attachment_annotation_id` " +
                        "ON `annotation_file_attachment` (`annotation_id`)"
                )
                // annotation_polygon keeps a nullable fill_color and vertices.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_polygon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `fill_color` TEXT, `vertices` TEXT, " +
                        "FOREIGN KEY(`annotation_id`) REFERENCES `annotations`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_polygon_annotation_id` " +
                        "ON `annotation_polygon` (`annotation_id`)"
                )
                // annotation_polyline has the polygon columns plus start_style and end_style, all
                // nullable.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_polyline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `start_style` TEXT, `end_style` TEXT, " +
                        "`fill_color` TEXT, `vertices` TEXT, FOREIGN KEY(`annotation_id`) REFERENCES " +
                        "`annotations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_polyline_annotation_id` " +
                        "ON `annotation_polyline` (`annotation_id`)"
                )
                // annotation_stamp is the last child table. stamp_type, author and
                // custom_appearance_path are all nullable.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS `annotation_stamp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`annotation_id` INTEGER NOT NULL, `stamp_type` INTEGER, `author` TEXT, " +
                        "`custom_appearance_path` TEXT, FOREIGN KEY(`annotation_id`) REFERENCES " +
                        "`annotations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                f_2.m(
                    db,
                    "CREATE INDEX IF NOT EXISTS `index_annotation_stamp_annotation_id` " +
                        "ON `annotation_stamp` (`annotation_id`)"
                )
                // Same master table as in the type 0 arm. The row written next holds the
                // LibDatabase_Impl hash instead.
                f_2.m(
                    db,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)"
                )
                // Fixed id with INSERT OR REPLACE keeps one row. The quoted hash must equal the
                // one passed by the LibDatabase_Impl constructor.
                f_2.m(
                    db,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '12a209f0f6c40c025546cd28385bde69')"
                )
            }
        }
    }

    /**
     * Only the data tables created by createAllTables are dropped here; room_master_table is left
     * in place. SQLite removes a table's indexes together with the table, so no DROP INDEX
     * statements are needed. IF EXISTS lets this run on a file missing some of the tables without
     * raising an error.
     */
    override fun dropAllTables(db: Database) {
        when (type) {
            0 -> {
                // Type 0 has just its two file tables to remove.
                f_2.m(db, "DROP TABLE IF EXISTS `all_files_data`")
                f_2.m(db, "DROP TABLE IF EXISTS `all_files_storage_data`")
            }
            else -> {
                f_2.m(db, "DROP TABLE IF EXISTS `annotations`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_comments`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_highlight`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_strike_through`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_underline`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_squiggly`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_ink`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_line`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_link`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_freetext`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_file_attachment`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_polygon`")
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_polyline`")
                // Any table added to createAllTables' else arm needs a matching DROP here, or it
                // survives a drop-and-recreate.
                f_2.m(db, "DROP TABLE IF EXISTS `annotation_stamp`")
            }
        }
    }

    /**
     * Tables are checked in the order createAllTables creates them. The method returns at the
     * first mismatch, so a failing result reports exactly one table. A result of true comes only
     * after every table of the schema has matched.
     */
    override fun onValidateSchema(db: Database): ValidationResult {
        when (type) {
            // Type 0 compares the two file tables.
            0 -> {
                // ColumnInfo arguments mirror the DDL. The first is 1 only for the primary-key
                // column and 0 otherwise. The fourth is the default value's text, null when the
                // DDL gives none. The fifth is true exactly where the DDL says NOT NULL. The map's
                // initial capacity of 9 equals the column count.
                val columns = HashMap<String, ColumnInfo>(9).apply {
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
                val foreignKeys = HashSet<ForeignKeyInfo>(0)
                val indices = HashSet<IndexInfo>(0)
                val expectedInfo = TableInfo("all_files_data", columns, foreignKeys, indices)
                // The description read for the live table is compared with the expected one. Any
                // difference, even a single nullability flag, takes the failure path.
                val existingInfo = IntCompare.read(db, "all_files_data")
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
                val columns2 = HashMap<String, ColumnInfo>(4).apply {
                    put("File_pathh", ColumnInfo(1, "File_pathh", "TEXT", null, true, 1))
                    put("File_Namee", ColumnInfo(0, "File_Namee", "TEXT", null, false, 1))
                    put("File_lastModifiedd", ColumnInfo(0, "File_lastModifiedd", "INTEGER", null, false, 1))
                    put("File_sizee", ColumnInfo(0, "File_sizee", "INTEGER", null, false, 1))
                }
                val foreignKeys2 = HashSet<ForeignKeyInfo>(0)
                val indices2 = HashSet<IndexInfo>(0)
                val expectedInfo2 = TableInfo("all_files_storage_data", columns2, foreignKeys2, indices2)
                val existingInfo2 = IntCompare.read(db, "all_files_storage_data")
                if (expectedInfo2 != existingInfo2) {
                    return ValidationResult(
                        false,
                        "all_files_storage_data(pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel).\n Expected:\n$expectedInfo2\n Found:\n$existingInfo2"
                    )
                }
                // Reached only when both file tables matched.
                return ValidationResult(true, null)
            }
            else -> {
                // id has first argument 1 but nullability false. This matches the DDL, which
                // declares id INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. Contrast
                // File_path, whose DDL does say NOT NULL and whose entry is true.
                val columns1 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("pdf_id", ColumnInfo(0, "pdf_id", "INTEGER", null, true, 1))
                    put("page", ColumnInfo(0, "page", "INTEGER", null, true, 1))
                    put("updated_at", ColumnInfo(0, "updated_at", "INTEGER", null, true, 1))
                    put("type", ColumnInfo(0, "type", "INTEGER", null, true, 1))
                    put("color", ColumnInfo(0, "color", "TEXT", null, true, 1))
                    put("rect", ColumnInfo(0, "rect", "TEXT", null, false, 1))
                    // The default is given as the text "0", the same text that follows DEFAULT in
                    // the CREATE statement.
                    put("is_meta_annotation", ColumnInfo(0, "is_meta_annotation", "INTEGER", "0", true, 1))
                    put("meta_key", ColumnInfo(0, "meta_key", "TEXT", null, true, 1))
                    put("coordinates", ColumnInfo(0, "coordinates", "TEXT", null, false, 1))
                    put("state", ColumnInfo(0, "state", "INTEGER", "0", true, 1))
                    put("is_from_server", ColumnInfo(0, "is_from_server", "INTEGER", "0", true, 1))
                }
                // annotations is the parent and references no other table, so its foreign-key set
                // stays empty.
                val foreignKeys1 = LinkedHashSet<ForeignKeyInfo>()
                val indices1 = LinkedHashSet<IndexInfo>()
                // One IndexInfo covers both columns, with one "ASC" per column and unique set to
                // true, mirroring CREATE UNIQUE INDEX on (pdf_id, meta_key). The column list keeps
                // the same order as in the index.
                indices1.add(IndexInfo("index_annotations_pdf_id_meta_key", ColorUtils.listOfArray(arrayOf("pdf_id", "meta_key")), ColorUtils.listOfArray(arrayOf("ASC", "ASC")), true))
                val expectedInfo1 = TableInfo("annotations", columns1, foreignKeys1, indices1)
                val existingInfo1 = IntCompare.read(db, "annotations")
                if (expectedInfo1 != existingInfo1) {
                    return ValidationResult(
                        false,
                        "annotations(com.lorvivo.editor.data.local.entity.AnnotationEntity).\n Expected:\n$expectedInfo1\n Found:\n$existingInfo1"
                    )
                }
                val columns2 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("content", ColumnInfo(0, "content", "TEXT", null, true, 1))
                    put("type", ColumnInfo(0, "type", "INTEGER", null, true, 1))
                    put("author", ColumnInfo(0, "author", "TEXT", null, false, 1))
                    put("comment_uuid", ColumnInfo(0, "comment_uuid", "TEXT", null, true, 1))
                }
                val foreignKeys2 = LinkedHashSet<ForeignKeyInfo>()
                // This mirrors "REFERENCES annotations(id) ON UPDATE NO ACTION ON DELETE CASCADE".
                // "CASCADE" in the second position pairs with the DDL's ON DELETE, and "NO ACTION"
                // in the third with ON UPDATE. The two lists pair the local annotation_id with the
                // parent's id.
                foreignKeys2.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices2 = LinkedHashSet<IndexInfo>()
                // false matches the plain CREATE INDEX on annotation_id.
                indices2.add(IndexInfo("index_annotation_comments_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                // true matches CREATE UNIQUE INDEX on comment_uuid. Two indices are expected for
                // this table, so dropping either from the DDL fails validation.
                indices2.add(IndexInfo("index_annotation_comments_comment_uuid", ColorUtils.listOfOne("comment_uuid"), ColorUtils.listOfOne("ASC"), true))
                val expectedInfo2 = TableInfo("annotation_comments", columns2, foreignKeys2, indices2)
                val existingInfo2 = IntCompare.read(db, "annotation_comments")
                if (expectedInfo2 != existingInfo2) {
                    return ValidationResult(
                        false,
                        "annotation_comments(com.lorvivo.editor.data.local.entity.CommentEntity).\n Expected:\n$expectedInfo2\n Found:\n$existingInfo2"
                    )
                }
                // Highlight, strike-through, underline and squiggly build identical expectations
                // except for table and index names, following their identical DDL.
                val columns3 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("pdf_text", ColumnInfo(0, "pdf_text", "TEXT", null, false, 1))
                    put("quads", ColumnInfo(0, "quads", "TEXT", null, false, 1))
                }
                val foreignKeys3 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys3.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices3 = LinkedHashSet<IndexInfo>()
                // Each child table expects exactly one non-unique ascending index on
                // annotation_id.
                indices3.add(IndexInfo("index_annotation_highlight_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo3 = TableInfo("annotation_highlight", columns3, foreignKeys3, indices3)
                val existingInfo3 = IntCompare.read(db, "annotation_highlight")
                if (expectedInfo3 != existingInfo3) {
                    return ValidationResult(
                        false,
                        "annotation_highlight(com.lorvivo.editor.data.local.entity.HighlightEntity).\n Expected:\n$expectedInfo3\n Found:\n$existingInfo3"
                    )
                }
                val columns4 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("pdf_text", ColumnInfo(0, "pdf_text", "TEXT", null, false, 1))
                    put("quads", ColumnInfo(0, "quads", "TEXT", null, false, 1))
                }
                val foreignKeys4 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys4.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices4 = LinkedHashSet<IndexInfo>()
                indices4.add(IndexInfo("index_annotation_strike_through_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo4 = TableInfo("annotation_strike_through", columns4, foreignKeys4, indices4)
                val existingInfo4 = IntCompare.read(db, "annotation_strike_through")
                if (expectedInfo4 != existingInfo4) {
                    return ValidationResult(
                        false,
                        "annotation_strike_through(com.lorvivo.editor.data.local.entity.StrikeThroughEntity).\n Expected:\n$expectedInfo4\n Found:\n$existingInfo4"
                    )
                }
                // Same column set and foreign key as annotation_highlight, under the underline
                // names.
                val columns5 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("pdf_text", ColumnInfo(0, "pdf_text", "TEXT", null, false, 1))
                    put("quads", ColumnInfo(0, "quads", "TEXT", null, false, 1))
                }
                val foreignKeys5 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys5.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices5 = LinkedHashSet<IndexInfo>()
                indices5.add(IndexInfo("index_annotation_underline_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo5 = TableInfo("annotation_underline", columns5, foreignKeys5, indices5)
                val existingInfo5 = IntCompare.read(db, "annotation_underline")
                if (expectedInfo5 != existingInfo5) {
                    return ValidationResult(
                        false,
                        "annotation_underline(com.lorvivo.editor.data.local.entity.UnderLineEntity).\n Expected:\n$expectedInfo5\n Found:\n$existingInfo5"
                    )
                }
                // Same column set and foreign key as annotation_highlight, under the squiggly
                // names.
                val columns6 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("pdf_text", ColumnInfo(0, "pdf_text", "TEXT", null, false, 1))
                    put("quads", ColumnInfo(0, "quads", "TEXT", null, false, 1))
                }
                val foreignKeys6 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys6.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices6 = LinkedHashSet<IndexInfo>()
                indices6.add(IndexInfo("index_annotation_squiggly_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo6 = TableInfo("annotation_squiggly", columns6, foreignKeys6, indices6)
                val existingInfo6 = IntCompare.read(db, "annotation_squiggly")
                if (expectedInfo6 != existingInfo6) {
                    return ValidationResult(
                        false,
                        "annotation_squiggly(com.lorvivo.editor.data.local.entity.SquigglyEntity).\n Expected:\n$expectedInfo6\n Found:\n$existingInfo6"
                    )
                }
                val columns7 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("inkList", ColumnInfo(0, "inkList", "TEXT", null, true, 1))
                    put("is_signature", ColumnInfo(0, "is_signature", "INTEGER", null, true, 1))
                    // Expected default "3.0" repeats the DDL's DEFAULT 3.0 text for stroke_width.
                    put("stroke_width", ColumnInfo(0, "stroke_width", "REAL", "3.0", true, 1))
                    // The expected default keeps the single quotes, '#000000', exactly as written
                    // after DEFAULT in the CREATE statement.
                    put("stroke_color", ColumnInfo(0, "stroke_color", "TEXT", "'#000000'", true, 1))
                    put("rotation_degrees", ColumnInfo(0, "rotation_degrees", "REAL", "0", true, 1))
                }
                val foreignKeys7 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys7.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices7 = LinkedHashSet<IndexInfo>()
                indices7.add(IndexInfo("index_annotation_ink_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo7 = TableInfo("annotation_ink", columns7, foreignKeys7, indices7)
                val existingInfo7 = IntCompare.read(db, "annotation_ink")
                if (expectedInfo7 != existingInfo7) {
                    return ValidationResult(
                        false,
                        "annotation_ink(com.lorvivo.editor.data.local.entity.InkEntity).\n Expected:\n$expectedInfo7\n Found:\n$existingInfo7"
                    )
                }
                // line_points is the only non-key line column expected as NOT NULL.
                val columns8 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("line_points", ColumnInfo(0, "line_points", "TEXT", null, true, 1))
                    put("start_style", ColumnInfo(0, "start_style", "TEXT", null, false, 1))
                    put("end_style", ColumnInfo(0, "end_style", "TEXT", null, false, 1))
                    put("border_width", ColumnInfo(0, "border_width", "REAL", null, false, 1))
                }
                val foreignKeys8 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys8.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices8 = LinkedHashSet<IndexInfo>()
                indices8.add(IndexInfo("index_annotation_line_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo8 = TableInfo("annotation_line", columns8, foreignKeys8, indices8)
                val existingInfo8 = IntCompare.read(db, "annotation_line")
                if (expectedInfo8 != existingInfo8) {
                    return ValidationResult(
                        false,
                        "annotation_line(com.lorvivo.editor.data.local.entity.LineEntity).\n Expected:\n$expectedInfo8\n Found:\n$existingInfo8"
                    )
                }
                // annotation_link expects url and quads as nullable TEXT.
                val columns9 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("url", ColumnInfo(0, "url", "TEXT", null, false, 1))
                    put("quads", ColumnInfo(0, "quads", "TEXT", null, false, 1))
                }
                val foreignKeys9 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys9.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices9 = LinkedHashSet<IndexInfo>()
                indices9.add(IndexInfo("index_annotation_link_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo9 = TableInfo("annotation_link", columns9, foreignKeys9, indices9)
                val existingInfo9 = IntCompare.read(db, "annotation_link")
                if (expectedInfo9 != existingInfo9) {
                    return ValidationResult(
                        false,
                        "annotation_link(com.lorvivo.editor.data.local.entity.LinkEntity).\n Expected:\n$expectedInfo9\n Found:\n$existingInfo9"
                    )
                }
                // Every freetext column after id is expected NOT NULL, matching the DDL.
                val columns10 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("font_name", ColumnInfo(0, "font_name", "TEXT", null, true, 1))
                    put("font_size", ColumnInfo(0, "font_size", "REAL", null, true, 1))
                    put("text_align", ColumnInfo(0, "text_align", "INTEGER", null, true, 1))
                    put("interior_color", ColumnInfo(0, "interior_color", "TEXT", null, true, 1))
                    put("content", ColumnInfo(0, "content", "TEXT", null, true, 1))
                }
                val foreignKeys10 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys10.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices10 = LinkedHashSet<IndexInfo>()
                indices10.add(IndexInfo("index_annotation_freetext_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo10 = TableInfo("annotation_freetext", columns10, foreignKeys10, indices10)
                val existingInfo10 = IntCompare.read(db, "annotation_freetext")
                if (expectedInfo10 != existingInfo10) {
                    return ValidationResult(
                        false,
                        "annotation_freetext(com.lorvivo.editor.data.local.entity.FreeTextEntity).\n Expected:\n$expectedInfo10\n Found:\n$existingInfo10"
                    )
                }
                val columns11 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("attachment_type", ColumnInfo(0, "attachment_type", "INTEGER", null, true, 1))
                    put("file_name", ColumnInfo(0, "file_name", "TEXT", null, true, 1))
                    put("file_path", ColumnInfo(0, "file_path", "TEXT", null, true, 1))
                    // file_size is expected as TEXT, matching the DDL.
                    put("file_size", ColumnInfo(0, "file_size", "TEXT", null, true, 1))
                }
                val foreignKeys11 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys11.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices11 = LinkedHashSet<IndexInfo>()
                indices11.add(IndexInfo("index_annotation_file_attachment_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo11 = TableInfo("annotation_file_attachment", columns11, foreignKeys11, indices11)
                val existingInfo11 = IntCompare.read(db, "annotation_file_attachment")
                if (expectedInfo11 != existingInfo11) {
                    return ValidationResult(
                        false,
                        "annotation_file_attachment(com.lorvivo.editor.data.local.entity.FileAttachmentEntity).\n Expected:\n$expectedInfo11\n Found:\n$existingInfo11"
                    )
                }
                // Polygon expects fill_color and vertices as nullable TEXT.
                val columns12 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("fill_color", ColumnInfo(0, "fill_color", "TEXT", null, false, 1))
                    put("vertices", ColumnInfo(0, "vertices", "TEXT", null, false, 1))
                }
                val foreignKeys12 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys12.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices12 = LinkedHashSet<IndexInfo>()
                indices12.add(IndexInfo("index_annotation_polygon_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo12 = TableInfo("annotation_polygon", columns12, foreignKeys12, indices12)
                val existingInfo12 = IntCompare.read(db, "annotation_polygon")
                if (expectedInfo12 != existingInfo12) {
                    return ValidationResult(
                        false,
                        "annotation_polygon(com.lorvivo.editor.data.local.entity.PolygonEntity).\n Expected:\n$expectedInfo12\n Found:\n$existingInfo12"
                    )
                }
                // Polyline expects the polygon columns plus start_style and end_style.
                val columns13 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("start_style", ColumnInfo(0, "start_style", "TEXT", null, false, 1))
                    put("end_style", ColumnInfo(0, "end_style", "TEXT", null, false, 1))
                    put("fill_color", ColumnInfo(0, "fill_color", "TEXT", null, false, 1))
                    put("vertices", ColumnInfo(0, "vertices", "TEXT", null, false, 1))
                }
                val foreignKeys13 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys13.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices13 = LinkedHashSet<IndexInfo>()
                indices13.add(IndexInfo("index_annotation_polyline_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo13 = TableInfo("annotation_polyline", columns13, foreignKeys13, indices13)
                val existingInfo13 = IntCompare.read(db, "annotation_polyline")
                if (expectedInfo13 != existingInfo13) {
                    return ValidationResult(
                        false,
                        "annotation_polyline(com.lorvivo.editor.data.local.entity.PolylineEntity).\n Expected:\n$expectedInfo13\n Found:\n$existingInfo13"
                    )
                }
                // annotation_stamp is the final table checked.
                val columns14 = LinkedHashMap<String, ColumnInfo>().apply {
                    put("id", ColumnInfo(1, "id", "INTEGER", null, false, 1))
                    put("annotation_id", ColumnInfo(0, "annotation_id", "INTEGER", null, true, 1))
                    put("stamp_type", ColumnInfo(0, "stamp_type", "INTEGER", null, false, 1))
                    put("author", ColumnInfo(0, "author", "TEXT", null, false, 1))
                    put("custom_appearance_path", ColumnInfo(0, "custom_appearance_path", "TEXT", null, false, 1))
                }
                val foreignKeys14 = LinkedHashSet<ForeignKeyInfo>()
                foreignKeys14.add(ForeignKeyInfo("annotations", "CASCADE", "NO ACTION", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("id")))
                val indices14 = LinkedHashSet<IndexInfo>()
                indices14.add(IndexInfo("index_annotation_stamp_annotation_id", ColorUtils.listOfOne("annotation_id"), ColorUtils.listOfOne("ASC"), false))
                val expectedInfo14 = TableInfo("annotation_stamp", columns14, foreignKeys14, indices14)
                val existingInfo14 = IntCompare.read(db, "annotation_stamp")
                if (expectedInfo14 != existingInfo14) {
                    return ValidationResult(
                        false,
                        "annotation_stamp(com.lorvivo.editor.data.local.entity.StampEntity).\n Expected:\n$expectedInfo14\n Found:\n$existingInfo14"
                    )
                }
                // Reached only after all fourteen annotation tables matched their expected
                // descriptions.
                return ValidationResult(true, null)
            }
        }
    }
}

// The schema tables list their columns as (primary-key position, name, type, default, not null,
// created from) and indices as (name, columns, orders, unique): Room's own orders differ.
private fun ColumnInfo(pk: Int, name: String, type: String, defaultValue: String?, notNull: Boolean, createdFrom: Int) =
    ColumnInfo(name, type, notNull, pk, defaultValue, createdFrom)

private fun IndexInfo(name: String, columns: List<String>, orders: List<String>, unique: Boolean) =
    IndexInfo(name, unique, columns, orders)

private object ColorUtils {
    fun listOfOne(value: String) = listOf(value)
    fun listOfArray(values: Array<String>) = values.toList()
}
