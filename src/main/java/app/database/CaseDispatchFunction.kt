/*
 * Turns one input into one output, and the variant fixed at construction chooses the conversion.
 * Variant 0 runs a favorites query on a SQLiteConnection and returns one AllFiles_RealmDataModel per
 * matching row. Variants 1 to 6 each cast the input to one expected type and return a flag, text,
 * a constant or a wrapper. Any other variant logs a CorruptionException and returns
 * FactoryProducer.DEFAULT. Nothing changes between calls, so one instance always applies the same
 * conversion.
 */
package app.database

import app.annotation.AnnotationWriteOutcome
import app.cache.ClassNameCache
import app.files.coroutines.FactoryProducer
import androidx.datastore.core.CorruptionException
import app.serializers.SparseArrayListSerializer
import android.app.Activity
import android.util.Log
import com.bumptech.glide.e_2
import androidx.sqlite.SQLiteConnection
import logging.DebugLogger
import owner.Owner
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

class CaseDispatchFunction(val variant: Int) : Function1<Any?, Any?> {

    // The owner instance is not kept; this form always uses variant 5.
    constructor(owner: Owner) : this(5)

    /**
     * The input must match the cast used by this instance's branch, or the call throws a
     * ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        // Zero falls through to the database query below, and every nonzero value returns from
        // inside the when.
        if (variant != 0) {
            when (variant) {
                1 -> {

                    // True for an Activity whose class name has the given prefix or that is one of
                    // the two purchase screens (the Mega offer screen is never started), false for any other Activity.
                    val activity = input as Activity

                    // True for the in-app SDK's activities and the purchase screens.
                    if (activity.javaClass.name.startsWith("com.calnotec.inapp.sdk", false) || activity is PurchasingActivity || activity is PurchasingActivity3) {
                        return true
                    }
                    return false
                }

                2 -> {
                    // Builds key=status text: for example, metaKey "title" with status OK gives
                    // "title=OK".
                    val metaKey = (input as AnnotationWriteOutcome).metaKey
                    val status = input.status
                    val sb = StringBuilder()
                    sb.append(metaKey)
                    sb.append("=")
                    sb.append(status)
                    return sb.toString()
                }

                3 -> {

                    // Returns the same Long on every call and never reads the input.
                    return 1000L
                }

                4 -> {

                    return ClassNameCache.getCachedName(input as KClass<*>)
                }

                5 -> {
                    // Quotes mark where the label ends: for example, label "run" with detail "took
                    // 5 ms" gives 'run' took 5 ms.
                    return "'"+(input as DebugLogger).label()+"' "+(input as DebugLogger).detail()
                }

                6 -> {
                    // The input must be a List of KSerializer, and the result of
                    // ListUtils.single on that list is wrapped in a new SparseArrayListSerializer.
                    return SparseArrayListSerializer((input as List<KSerializer<Any?>>).single())
                }

                else -> {
                    // Reached by every variant above 6 and by every negative variant, and the
                    // input must be the CorruptionException that gets logged.
                    Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", input as CorruptionException)
                    return FactoryProducer.DEFAULT
                }
            }
        }

        val aRealm = input as SQLiteConnection
        // The single placeholder takes the favorite flag, and rows come back with the most recent
        // File_lastFvrt first.
        val statement = aRealm.prepare("select * from all_files_data where File_Is_Favorite = ?  order by File_lastFvrt desc")
        val _cursorIndexOfFileName: Int
        val _cursorIndexOfFilePath: Int


        try {
            val _argIndex: Int = 1
            // Binding 1 keeps only rows whose File_Is_Favorite equals exactly 1, so rows that
            // store any other nonzero value are left out.
            statement.bindLong(_argIndex, 1)

            // Column lookups happen once, before stepping, so each row is read by a stored index
            // and not by name.
            _cursorIndexOfFileName = e_2.z(statement, "File_Name")

            _cursorIndexOfFilePath = e_2.z(statement, "File_path")

            val _cursorIndexOfFileLastModified: Int = e_2.z(statement, "File_lastModified")
            val _cursorIndexOfFileLastOpen: Int = e_2.z(statement, "File_lastOpen")
            val _cursorIndexOfFileLastFvrt: Int = e_2.z(statement, "File_lastFvrt")
            val _cursorIndexOfFileSize: Int = e_2.z(statement, "File_size")
            val _cursorIndexOfFileIsFavorite: Int = e_2.z(statement, "File_Is_Favorite")
            val _cursorIndexOfFileIsRecent: Int = e_2.z(statement, "File_Is_Recent")
            val _cursorIndexOfExtension:Int = e_2.z(statement,"extension")
            val _result:ArrayList<AllFiles_RealmDataModel> = ArrayList<AllFiles_RealmDataModel>()

            // Each step moves to the next row, and when nothing matches the loop never runs and an
            // empty list is returned.
            while (statement.step()) {

                val _item: AllFiles_RealmDataModel = AllFiles_RealmDataModel()
                val _tmpFileName: String?
                if (statement.isNull(_cursorIndexOfFileName)) {
                    // A NULL text column stays null in the model rather than becoming an empty
                    // string.
                    _tmpFileName = null
                } else {
                    _tmpFileName = statement.getText(_cursorIndexOfFileName)
                }

                _item.file_Name = _tmpFileName

                val _tmpFilePath:String?
                if (statement.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null
                } else {
                    _tmpFilePath = statement.getText(_cursorIndexOfFilePath)
                }

                _item.file_path = _tmpFilePath!!
                val _tmpFileLastModified: Long?
                if (statement.isNull(_cursorIndexOfFileLastModified)) {
                    // NULL timestamps and sizes stay null rather than becoming 0, so callers can
                    // tell a missing value from a zero.
                    _tmpFileLastModified = null
                } else {
                    _tmpFileLastModified = (statement.getLong(_cursorIndexOfFileLastModified))
                }

                _item.file_lastModified = _tmpFileLastModified
                val _tmpFileLastOpen: Long?
                if (statement.isNull(_cursorIndexOfFileLastOpen)) {
                    _tmpFileLastOpen = null
                } else {
                    _tmpFileLastOpen = (statement.getLong(_cursorIndexOfFileLastOpen))
                }

                _item.file_lastOpen = _tmpFileLastOpen
                val _tmpFileLastFvrt: Long?
                if (statement.isNull(_cursorIndexOfFileLastFvrt)) {
                    _tmpFileLastFvrt = null
                } else {
                    _tmpFileLastFvrt = (statement.getLong(_cursorIndexOfFileLastFvrt))
                }

                _item.file_lastFvrt = _tmpFileLastFvrt
                val _tmpFileSize: Long?
                if (statement.isNull(_cursorIndexOfFileSize)) {
                    _tmpFileSize = null
                } else {
                    _tmpFileSize = (statement.getLong(_cursorIndexOfFileSize))
                }

                _item.file_size = _tmpFileSize
                val _tmpFile_Is_Favorite: Boolean?
                val _tmp: Int?
                if (statement.isNull(_cursorIndexOfFileIsFavorite)) {
                    _tmp = null
                } else {
                    _tmp = (statement.getLong(_cursorIndexOfFileIsFavorite)).toInt()
                }

                // Flags are stored as integers and read as a Long narrowed to Int, then any
                // nonzero value becomes true: for example, 1 gives true, 0 gives false and NULL
                // gives null.
                if (_tmp == null) {
                    _tmpFile_Is_Favorite = null
                } else {
                    _tmpFile_Is_Favorite = _tmp != 0
                }

                _item.file_Is_Favorite = _tmpFile_Is_Favorite
                val _tmpFile_Is_Recent: Boolean?
                val _tmp_1: Int?
                if (statement.isNull(_cursorIndexOfFileIsRecent)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = statement.getLong(_cursorIndexOfFileIsRecent).toInt()
                }

                // The recent flag follows the same rule as the favorite flag: nonzero is true,
                // zero is false, NULL is null.
                if (_tmp_1 == null) {
                    _tmpFile_Is_Recent = null
                } else {
                    _tmpFile_Is_Recent = _tmp_1 != 0
                }

                _item.file_Is_Recent = _tmpFile_Is_Recent
                val _tmpExtension: String?
                if (statement.isNull(_cursorIndexOfExtension)) {
                    _tmpExtension = null
                } else {
                    _tmpExtension = statement.getText(_cursorIndexOfExtension)
                }

                _item.extension = _tmpExtension
                // Items are appended in cursor order, so the list keeps the query's descending
                // File_lastFvrt order.
                _result.add(_item)
            }

            return _result
        } finally {
            // Runs both on a normal return and when binding or reading throws, so the statement
            // opened for this call is always closed.
            statement.close()
        }
    }

}
