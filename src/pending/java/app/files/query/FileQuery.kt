/*
 * Acts as a single Function1 whose behaviour is fixed by the constructor's type code: every code
 * runs one SQLite statement against the Database passed as input. (Codes 0 to 17 were Compose's
 * text-style saver restores, merged into this class; they stand in the Compose library itself.)
 * Query branches prepare a statement, bind any parameter, map each row into a model object, and
 * close the statement in a finally block. Apart from type, nothing is kept between calls, so one
 * instance can be invoked repeatedly; input of the wrong shape surfaces as ClassCastException.
 */
package app.files.query

import app.database.FileNameAndPath
import androidx.sqlite.SQLiteConnection as Database
import androidx.sqlite.SQLiteStatement
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel

/**
 * Runs one of the file database queries, depending on [type].
 */
class FileQuery(val type: Int) : Function1<Any?, Any?> {

	/**
	 * Empties all_files_data in a single step; there is no WHERE clause, so every row goes. The
	 * Int returned is whatever d_2.z yields once that step has run.
	 */
	private fun deleteAllFiles(__db: Database): Int {
		val _stmt: SQLiteStatement = __db.prepare("DELETE FROM all_files_data")
		return try {
			// A DELETE produces no rows, so one step call executes it completely and its Boolean
			// result is ignored.
			_stmt.step()
			d_2.z(__db)
		} finally {
			_stmt.close()
		}
	}



	/**
	 * Returns the File_path of every row flagged recent, in whatever order SQLite produces, since
	 * the query has no ORDER BY. A path stored as SQL NULL comes back as a null element rather
	 * than being skipped.
	 */
	private fun queryRecentPaths(__db: Database): List<String?> {
		val _stmt: SQLiteStatement = __db.prepare("select File_path from all_files_data where File_Is_Recent = ?")
		return try {
			var _argIndex: Int = 1
			// SQLite parameter indices start at 1. Binding the value 1 matches only rows whose
			// flag equals exactly 1. A row holding 2 reads back as true in queryAllFiles, but it
			// is not returned here.
			_stmt.bindLong(_argIndex, 1)
			val _result: MutableList<String?> = mutableListOf()
			while (_stmt.step()) {
				val _item: String?
				if (_stmt.isNull(0)) {
					_item = null
				} else {
					_item = _stmt.getText(0)
				}
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	/**
	 * Dispatches on the type fixed at construction: 18–28 run named queries. Any other value, negative or above 28, falls to the else branch and deletes
	 * every row of all_files_data, so an unexpected type code is destructive.
	 */
	override fun invoke(input: Any?): Any? {
		when(type){
			18-> {

				// From here on, input must be a Database; every branch returns the list or count
				// produced by one private query method.
				return queryRecentPaths(input as Database)

			}
			19-> {

				// Returns storage files whose path does not end in one of the listed document
				// extensions.
				return all(input as Database)

			}
			20-> {

				// Types 20 and 22 run the same unfiltered storage query.
				return queryAllStorageFiles(input as Database)

			}
			21-> {

				// Clears the storage table; contrast with the else branch, which clears
				// all_files_data.
				return deleteAllStorageFiles(input as Database)

			}
			22-> {

				return queryAllStorageFiles(input as Database)

			}
			23-> {

				// Types 23 and 24 both return every all_files_data row, newest modification first.
				return queryAllFiles(input as Database)

			}
			24-> {

				return queryAllFiles(input as Database)

			}
			25-> {

				// Returns only the paths of rows whose favorite flag equals exactly 1.
				return queryFavoritePaths(input as Database)

			}
			26-> {

				// Returns at most one name-and-path pair for the most recently opened file.
				return queryRecentFile(input as Database)

			}
			27-> {

				// Returns all_files_data rows whose extension column is exactly pdf.
				return queryPdfFiles(input as Database)

			}
			28-> {

				// Returns full rows flagged recent, most recently opened first.
				return queryRecentFiles(input as Database)

			}
			else->{
				return deleteAllFiles(input as Database)
			}
		}
	}

	/**
	 * Lists all_files_storage_data rows, newest modification first, leaving out paths with the
	 * listed document extensions. Each row maps into All_Storage_Files_RealmDataModel in the same
	 * way as queryAllStorageFiles.
	 */
	private fun all(__db: Database): List<All_Storage_Files_RealmDataModel> {
		// SQLite's LIKE ignores ASCII case by default, so a path ending in .PDF is excluded as
		// well as .pdf. Rows with a NULL File_pathh make NOT LIKE evaluate to NULL, so those rows
		// are dropped too.
		val _stmt: SQLiteStatement = __db.prepare("SELECT * FROM all_files_storage_data WHERE File_pathh NOT LIKE '%.pdf' AND File_pathh NOT LIKE '%.xls' AND File_pathh NOT LIKE '%.xlsx' AND File_pathh NOT LIKE '%.doc' AND File_pathh NOT LIKE '%.docx' AND File_pathh NOT LIKE '%.dotx' AND File_pathh NOT LIKE '%.dot' AND File_pathh NOT LIKE '%.dotm' AND File_pathh NOT LIKE '%.ppt' AND File_pathh NOT LIKE '%.pptx' AND File_pathh NOT LIKE '%.txt' ORDER BY File_lastModifiedd DESC")
		return try {
			// The column positions are resolved by name once, before any row is read. This keeps
			// the mapping correct for select * whatever order the table's columns are in.
			val _columnIndexOfFilePathh: Int = e_2.z(_stmt, "File_pathh")
			val _columnIndexOfFileNamee: Int = e_2.z(_stmt, "File_Namee")
			val _columnIndexOfFileLastModifiedd: Int = e_2.z(_stmt, "File_lastModifiedd")
			val _columnIndexOfFileSizee: Int = e_2.z(_stmt, "File_sizee")
			val _result: MutableList<All_Storage_Files_RealmDataModel> = mutableListOf()
			// Each step advances one row and returns false once the rows are exhausted, so an
			// empty table yields an empty list rather than null.
			while (_stmt.step()) {
				val _item: All_Storage_Files_RealmDataModel
				val _tmpFilePathh: String?
				if (_stmt.isNull(_columnIndexOfFilePathh)) {
					_tmpFilePathh = null
				} else {
					_tmpFilePathh = _stmt.getText(_columnIndexOfFilePathh)
				}
				val _tmpFileNamee: String?
				if (_stmt.isNull(_columnIndexOfFileNamee)) {
					_tmpFileNamee = null
				} else {
					_tmpFileNamee = _stmt.getText(_columnIndexOfFileNamee)
				}
				val _tmpFileLastModifiedd: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModifiedd)) {
					_tmpFileLastModifiedd = null
				} else {
					_tmpFileLastModifiedd = _stmt.getLong(_columnIndexOfFileLastModifiedd)
				}
				val _tmpFileSizee: Long?
				if (_stmt.isNull(_columnIndexOfFileSizee)) {
					_tmpFileSizee = null
				} else {
					_tmpFileSizee = _stmt.getLong(_columnIndexOfFileSizee)
				}
				// The constructor takes path, name, modification time and size in that order,
				// which differs from the column order in the SELECT.
				_item = All_Storage_Files_RealmDataModel(_tmpFilePathh!!,_tmpFileNamee,_tmpFileLastModifiedd,_tmpFileSizee)
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}



	private fun queryAllStorageFiles(__db: Database): List<All_Storage_Files_RealmDataModel> {
		// Same mapping as the filtered storage query, with no extension filter.
		val _stmt: SQLiteStatement = __db.prepare("select * from all_files_storage_data order by File_lastModifiedd desc")
		return try {
			val _columnIndexOfFilePathh: Int = e_2.z(_stmt, "File_pathh")
			val _columnIndexOfFileNamee: Int = e_2.z(_stmt, "File_Namee")
			val _columnIndexOfFileLastModifiedd: Int = e_2.z(_stmt, "File_lastModifiedd")
			val _columnIndexOfFileSizee: Int = e_2.z(_stmt, "File_sizee")
			val _result: MutableList<All_Storage_Files_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: All_Storage_Files_RealmDataModel
				val _tmpFilePathh: String?
				if (_stmt.isNull(_columnIndexOfFilePathh)) {
					_tmpFilePathh = null
				} else {
					_tmpFilePathh = _stmt.getText(_columnIndexOfFilePathh)
				}
				val _tmpFileNamee: String?
				if (_stmt.isNull(_columnIndexOfFileNamee)) {
					_tmpFileNamee = null
				} else {
					_tmpFileNamee = _stmt.getText(_columnIndexOfFileNamee)
				}
				val _tmpFileLastModifiedd: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModifiedd)) {
					_tmpFileLastModifiedd = null
				} else {
					_tmpFileLastModifiedd = _stmt.getLong(_columnIndexOfFileLastModifiedd)
				}
				val _tmpFileSizee: Long?
				if (_stmt.isNull(_columnIndexOfFileSizee)) {
					_tmpFileSizee = null
				} else {
					_tmpFileSizee = _stmt.getLong(_columnIndexOfFileSizee)
				}
				_item = All_Storage_Files_RealmDataModel(_tmpFilePathh!!,_tmpFileNamee,_tmpFileLastModifiedd,_tmpFileSizee)
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}



	/**
	 * Deletes every row of all_files_storage_data and returns what d_2.z yields afterwards; the
	 * statement is closed even if the step throws.
	 */
	private fun deleteAllStorageFiles(__db : Database): Int {
		val _stmt: SQLiteStatement = __db.prepare("DELETE FROM all_files_storage_data")
		return try {
			_stmt.step()
			d_2.z(__db)
		} finally {
			_stmt.close()
		}
	}

	private fun queryAllFiles(db: Database): List<AllFiles_RealmDataModel> {
		// Lists every all_files_data row, newest File_lastModified first. Rows with a NULL
		// modification time sort last under DESC in SQLite.
		val _stmt: SQLiteStatement = db.prepare("select * from all_files_data order by File_lastModified desc")
		return try {
			// Nine columns are resolved by name before stepping; each row's values are then read
			// into locals and copied onto a fresh model object.
			val _columnIndexOfFileName: Int = e_2.z(_stmt, "File_Name")
			val _columnIndexOfFilePath: Int = e_2.z(_stmt, "File_path")
			val _columnIndexOfFileLastModified: Int = e_2.z(_stmt, "File_lastModified")
			val _columnIndexOfFileLastOpen: Int = e_2.z(_stmt, "File_lastOpen")
			val _columnIndexOfFileLastFvrt: Int = e_2.z(_stmt, "File_lastFvrt")
			val _columnIndexOfFileSize: Int = e_2.z(_stmt, "File_size")
			val _columnIndexOfFileIsFavorite: Int = e_2.z(_stmt, "File_Is_Favorite")
			val _columnIndexOfFileIsRecent: Int = e_2.z(_stmt, "File_Is_Recent")
			val _columnIndexOfExtension: Int = e_2.z(_stmt, "extension")
			val _result: MutableList<AllFiles_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: AllFiles_RealmDataModel
				val _tmpFileName: String?
				if (_stmt.isNull(_columnIndexOfFileName)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(_columnIndexOfFileName)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(_columnIndexOfFilePath)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
				}
				val _tmpFileLastModified: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModified)) {
					_tmpFileLastModified = null
				} else {
					_tmpFileLastModified = _stmt.getLong(_columnIndexOfFileLastModified)
				}
				val _tmpFileLastOpen: Long?
				if (_stmt.isNull(_columnIndexOfFileLastOpen)) {
					_tmpFileLastOpen = null
				} else {
					_tmpFileLastOpen = _stmt.getLong(_columnIndexOfFileLastOpen)
				}
				val _tmpFileLastFvrt: Long?
				if (_stmt.isNull(_columnIndexOfFileLastFvrt)) {
					_tmpFileLastFvrt = null
				} else {
					_tmpFileLastFvrt = _stmt.getLong(_columnIndexOfFileLastFvrt)
				}
				val _tmpFileSize: Long?
				if (_stmt.isNull(_columnIndexOfFileSize)) {
					_tmpFileSize = null
				} else {
					_tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
				}
				val _tmpFileIsFavorite: Boolean?
				val _tmp: Int?
				if (_stmt.isNull(_columnIndexOfFileIsFavorite)) {
					_tmp = null
				} else {
					// The flag is stored as an integer; reading it as Long and narrowing to Int
					// preserves 0 versus nonzero for the small values a flag holds.
					_tmp = _stmt.getLong(_columnIndexOfFileIsFavorite).toInt()
				}
				// Nonzero maps to true, 0 to false, and SQL NULL stays null. A stored 2 therefore
				// reads as true.
				_tmpFileIsFavorite = _tmp?.let { it != 0 }
				val _tmpFileIsRecent: Boolean?
				val _tmp_1: Int?
				if (_stmt.isNull(_columnIndexOfFileIsRecent)) {
					_tmp_1 = null
				} else {
					_tmp_1 = _stmt.getLong(_columnIndexOfFileIsRecent).toInt()
				}
				_tmpFileIsRecent = _tmp_1?.let { it != 0 }
				val _tmpExtension: String?
				if (_stmt.isNull(_columnIndexOfExtension)) {
					_tmpExtension = null
				} else {
					_tmpExtension = _stmt.getText(_columnIndexOfExtension)
				}
				// Unlike the storage model, this model is built empty and filled through its
				// properties.
				_item = AllFiles_RealmDataModel()
				_item.file_Name = _tmpFileName
				_item.file_path = _tmpFilePath!!
				_item.file_lastModified = _tmpFileLastModified
				_item.file_lastOpen = _tmpFileLastOpen
				_item.file_lastFvrt = _tmpFileLastFvrt
				_item.file_size = _tmpFileSize
				_item.file_Is_Favorite = _tmpFileIsFavorite
				_item.file_Is_Recent = _tmpFileIsRecent
				_item.extension = _tmpExtension
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryFavoritePaths(db: Database): List<String?> {
		// Mirrors queryRecentPaths but filters on the favorite flag, again matching only the exact
		// value 1 and returning no particular order.
		val _stmt: SQLiteStatement = db.prepare("select File_path from all_files_data where File_Is_Favorite = ?")
		return try {
			var _argIndex: Int = 1
			_stmt.bindLong(_argIndex, 1)
			val _result: MutableList<String?> = mutableListOf()
			while (_stmt.step()) {
				val _item: String?
				if (_stmt.isNull(0)) {
					_item = null
				} else {
					_item = _stmt.getText(0)
				}
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryRecentFile(db: Database): List<FileNameAndPath> {
		// LIMIT 1 means the list holds zero or one element; it is empty when no row is flagged
		// recent. The two columns are read by position, in SELECT order: name at 0, path at 1.
		val _stmt: SQLiteStatement = db.prepare("SELECT File_Name, File_path FROM all_files_data WHERE File_Is_Recent = '1' ORDER BY File_lastOpen DESC LIMIT 1")
		return try {
			val _result: MutableList<FileNameAndPath> = mutableListOf()
			// A while loop is used even though at most one row can arrive, so both the no-row and
			// one-row cases fall out naturally.
			while (_stmt.step()) {
				val _item: FileNameAndPath
				val _tmpFileName: String?
				if (_stmt.isNull(0)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(0)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(1)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(1)
				}
				_item = FileNameAndPath(_tmpFileName,_tmpFilePath)
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryPdfFiles(db: Database): List<AllFiles_RealmDataModel> {
		// The extension comparison uses = rather than LIKE, so it is case-sensitive: a row whose
		// extension is PDF is not returned.
		val _stmt: SQLiteStatement = db.prepare("select * from all_files_data where extension = 'pdf' order by File_lastModified desc")
		return try {
			val _columnIndexOfFileName: Int = e_2.z(_stmt, "File_Name")
			val _columnIndexOfFilePath: Int = e_2.z(_stmt, "File_path")
			val _columnIndexOfFileLastModified: Int = e_2.z(_stmt, "File_lastModified")
			val _columnIndexOfFileLastOpen: Int = e_2.z(_stmt, "File_lastOpen")
			val _columnIndexOfFileLastFvrt: Int = e_2.z(_stmt, "File_lastFvrt")
			val _columnIndexOfFileSize: Int = e_2.z(_stmt, "File_size")
			val _columnIndexOfFileIsFavorite: Int = e_2.z(_stmt, "File_Is_Favorite")
			val _columnIndexOfFileIsRecent: Int = e_2.z(_stmt, "File_Is_Recent")
			val _columnIndexOfExtension: Int = e_2.z(_stmt, "extension")
			val _result: MutableList<AllFiles_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: AllFiles_RealmDataModel
				val _tmpFileName: String?
				if (_stmt.isNull(_columnIndexOfFileName)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(_columnIndexOfFileName)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(_columnIndexOfFilePath)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
				}
				val _tmpFileLastModified: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModified)) {
					_tmpFileLastModified = null
				} else {
					_tmpFileLastModified = _stmt.getLong(_columnIndexOfFileLastModified)
				}
				val _tmpFileLastOpen: Long?
				if (_stmt.isNull(_columnIndexOfFileLastOpen)) {
					_tmpFileLastOpen = null
				} else {
					_tmpFileLastOpen = _stmt.getLong(_columnIndexOfFileLastOpen)
				}
				val _tmpFileLastFvrt: Long?
				if (_stmt.isNull(_columnIndexOfFileLastFvrt)) {
					_tmpFileLastFvrt = null
				} else {
					_tmpFileLastFvrt = _stmt.getLong(_columnIndexOfFileLastFvrt)
				}
				val _tmpFileSize: Long?
				if (_stmt.isNull(_columnIndexOfFileSize)) {
					_tmpFileSize = null
				} else {
					_tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
				}
				val _tmpFileIsFavorite: Boolean?
				val _tmp: Int?
				if (_stmt.isNull(_columnIndexOfFileIsFavorite)) {
					_tmp = null
				} else {
					_tmp = _stmt.getLong(_columnIndexOfFileIsFavorite).toInt()
				}
				_tmpFileIsFavorite = _tmp?.let { it != 0 }
				val _tmpFileIsRecent: Boolean?
				val _tmp_1: Int?
				if (_stmt.isNull(_columnIndexOfFileIsRecent)) {
					_tmp_1 = null
				} else {
					_tmp_1 = _stmt.getLong(_columnIndexOfFileIsRecent).toInt()
				}
				_tmpFileIsRecent = _tmp_1?.let { it != 0 }
				val _tmpExtension: String?
				if (_stmt.isNull(_columnIndexOfExtension)) {
					_tmpExtension = null
				} else {
					_tmpExtension = _stmt.getText(_columnIndexOfExtension)
				}
				_item = AllFiles_RealmDataModel()
				_item.file_Name = _tmpFileName
				_item.file_path = _tmpFilePath!!
				_item.file_lastModified = _tmpFileLastModified
				_item.file_lastOpen = _tmpFileLastOpen
				_item.file_lastFvrt = _tmpFileLastFvrt
				_item.file_size = _tmpFileSize
				_item.file_Is_Favorite = _tmpFileIsFavorite
				_item.file_Is_Recent = _tmpFileIsRecent
				_item.extension = _tmpExtension
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryRecentFiles(db: Database): List<AllFiles_RealmDataModel> {
		// Unlike queryRecentFile, this returns every recent row, not just one, ordered by last
		// open time.
		val _stmt: SQLiteStatement = db.prepare("select * from all_files_data where File_Is_Recent = ?  order by File_lastOpen desc")
		return try {
			var _argIndex: Int = 1
			// Binding happens before the column lookups; as elsewhere, only the exact value 1
			// matches.
			_stmt.bindLong(_argIndex, 1)
			val _columnIndexOfFileName: Int = e_2.z(_stmt, "File_Name")
			val _columnIndexOfFilePath: Int = e_2.z(_stmt, "File_path")
			val _columnIndexOfFileLastModified: Int = e_2.z(_stmt, "File_lastModified")
			val _columnIndexOfFileLastOpen: Int = e_2.z(_stmt, "File_lastOpen")
			val _columnIndexOfFileLastFvrt: Int = e_2.z(_stmt, "File_lastFvrt")
			val _columnIndexOfFileSize: Int = e_2.z(_stmt, "File_size")
			val _columnIndexOfFileIsFavorite: Int = e_2.z(_stmt, "File_Is_Favorite")
			val _columnIndexOfFileIsRecent: Int = e_2.z(_stmt, "File_Is_Recent")
			val _columnIndexOfExtension: Int = e_2.z(_stmt, "extension")
			val _result: MutableList<AllFiles_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: AllFiles_RealmDataModel
				val _tmpFileName: String?
				if (_stmt.isNull(_columnIndexOfFileName)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(_columnIndexOfFileName)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(_columnIndexOfFilePath)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
				}
				val _tmpFileLastModified: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModified)) {
					_tmpFileLastModified = null
				} else {
					_tmpFileLastModified = _stmt.getLong(_columnIndexOfFileLastModified)
				}
				val _tmpFileLastOpen: Long?
				if (_stmt.isNull(_columnIndexOfFileLastOpen)) {
					_tmpFileLastOpen = null
				} else {
					_tmpFileLastOpen = _stmt.getLong(_columnIndexOfFileLastOpen)
				}
				val _tmpFileLastFvrt: Long?
				if (_stmt.isNull(_columnIndexOfFileLastFvrt)) {
					_tmpFileLastFvrt = null
				} else {
					_tmpFileLastFvrt = _stmt.getLong(_columnIndexOfFileLastFvrt)
				}
				val _tmpFileSize: Long?
				if (_stmt.isNull(_columnIndexOfFileSize)) {
					_tmpFileSize = null
				} else {
					_tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
				}
				val _tmpFileIsFavorite: Boolean?
				val _tmp: Int?
				if (_stmt.isNull(_columnIndexOfFileIsFavorite)) {
					_tmp = null
				} else {
					_tmp = _stmt.getLong(_columnIndexOfFileIsFavorite).toInt()
				}
				_tmpFileIsFavorite = _tmp?.let { it != 0 }
				val _tmpFileIsRecent: Boolean?
				val _tmp_1: Int?
				if (_stmt.isNull(_columnIndexOfFileIsRecent)) {
					_tmp_1 = null
				} else {
					_tmp_1 = _stmt.getLong(_columnIndexOfFileIsRecent).toInt()
				}
				_tmpFileIsRecent = _tmp_1?.let { it != 0 }
				val _tmpExtension: String?
				if (_stmt.isNull(_columnIndexOfExtension)) {
					_tmpExtension = null
				} else {
					_tmpExtension = _stmt.getText(_columnIndexOfExtension)
				}
				_item = AllFiles_RealmDataModel()
				_item.file_Name = _tmpFileName
				_item.file_path = _tmpFilePath!!
				_item.file_lastModified = _tmpFileLastModified
				_item.file_lastOpen = _tmpFileLastOpen
				_item.file_lastFvrt = _tmpFileLastFvrt
				_item.file_size = _tmpFileSize
				_item.file_Is_Favorite = _tmpFileIsFavorite
				_item.file_Is_Recent = _tmpFileIsRecent
				_item.extension = _tmpExtension
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}
}
