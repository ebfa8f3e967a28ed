/*
 * The generated side of AnnotationDao: it holds the database its statements run on (__db).
 */
package dao

import androidx.room.RoomDatabase

abstract class AnnotationDao_Impl(@JvmField val __db: RoomDatabase) : AnnotationDao {
    /** The same database under the name the store's jobs read. */
    val database: RoomDatabase get() = __db
}

/** The state queries run on the same annotations DAO. */
typealias AnnotationStateDao_Impl = AnnotationDao_Impl
