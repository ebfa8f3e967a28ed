/*
 * Supplies the database's fifteen DAO getters and gives the framework its schema helper, its
 * invalidation tracker, its type converter map and an empty set of auto-migrations. Each getter
 * has its own lazy holder, which wraps a DatabaseDaoProvider built from this database and an
 * integer index. The getter reads the holder's value and casts it to the DAO type it returns. The
 * indexes do not follow the letters in the getter names, so when a getter is added or changed,
 * match the holder and the getter by index.
 */
package com.lorvivo.editor.data

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker as CounterHolder
import app.database.AnnotationSchemaDelegate
import app.annotation.DatabaseDaoProvider
import app.annotation2.AnnotationDao
import app.annotation2.ExtensionClickListener
import app.annotation2.Holder3
import app.annotation2.Holder4
import app.annotation2.Holder5
import app.annotation2.Holder6
import app.annotation2.Holder7
import app.annotation2.Holder8
import app.annotation2.Holder9
import app.annotation2.Holder10
import app.annotation2.Holder11
import app.annotation2.Holder12
import app.annotation2.Holder13
import app.annotation2.Holder14
import app.annotation2.Holder15
import kotlin.reflect.KClass

/**
 * Room database implementation; each DAO is created lazily on first access.
 */
class LibDatabase_Impl : LibDatabase() {

    /**
     * Kotlin's lazy with a single initializer runs in synchronized mode, so concurrent first calls
     * to a getter build only one instance. This holder, with index 0, backs daoW.
     */
    private val daoVHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 0))

    private val daoYHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 11))

    private val daoBHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 12))

    private val daoHHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 13))

    private val daoJHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 14))

    private val daoCHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 1))

    private val daoKHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 2))

    private val daoDHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 3))

    private val daoEHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 4))

    private val daoGHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 5))

    private val daoFHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 6))

    private val daoZHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 7))

    private val daoAHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 8))

    private val daoIHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 9))

    private val daoXHolder = lazy(DatabaseDaoProvider(this@LibDatabase_Impl, 10))

    override fun daoW(): AnnotationDao {
        val obj = daoVHolder.value
        return obj as AnnotationDao
    }

    /**
     * The cast is checked at runtime. If the object built for index 10 is not an
     * ExtensionClickListener, the first call throws ClassCastException; building the database does
     * not.
     */
    override fun daoX(): ExtensionClickListener {
        val obj = daoXHolder.value
        return obj as ExtensionClickListener
    }

    override fun daoY(): Holder3 {
        val obj = daoYHolder.value
        return obj as Holder3
    }

    override fun daoZ(): Holder4 {
        val obj = daoZHolder.value
        return obj as Holder4
    }

    override fun daoA(): Holder5 {
        val obj = daoAHolder.value
        return obj as Holder5
    }

    override fun daoB(): Holder6 {
        val obj = daoBHolder.value
        return obj as Holder6
    }

    override fun daoC(): Holder7 {
        val obj = daoCHolder.value
        return obj as Holder7
    }

    override fun daoD(): Holder8 {
        val obj = daoDHolder.value
        return obj as Holder8
    }

    override fun daoE(): Holder9 {
        val obj = daoEHolder.value
        return obj as Holder9
    }

    override fun daoF(): Holder10 {
        val obj = daoFHolder.value
        return obj as Holder10
    }

    override fun daoG(): Holder11 {
        val obj = daoGHolder.value
        return obj as Holder11
    }

    override fun daoH(): Holder12 {
        val obj = daoHHolder.value
        return obj as Holder12
    }

    override fun daoI(): Holder13 {
        val obj = daoIHolder.value
        return obj as Holder13
    }

    override fun daoJ(): Holder14 {
        val obj = daoJHolder.value
        return obj as Holder14
    }

    /**
     * This holder carries index 2. Other getters also use indexes that differ from their letters,
     * for example daoZ uses 7 and daoB uses 12.
     */
    override fun daoK(): Holder15 {
        val obj = daoKHolder.value
        return obj as Holder15
    }

    /**
     * Every DAO class maps to an empty list, so none of them needs a type converter from the
     * framework. The LinkedHashMap keeps insertion order, which matches neither the getter order
     * nor the index order.
     */
    override fun getRequiredTypeConverters(): LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>, List<KClass<*>>>().apply {
        put(AnnotationDao::class, emptyList())
        put(Holder3::class, emptyList())
        put(Holder6::class, emptyList())
        put(Holder12::class, emptyList())
        put(Holder14::class, emptyList())
        put(Holder7::class, emptyList())
        put(Holder15::class, emptyList())
        put(Holder8::class, emptyList())
        put(Holder9::class, emptyList())
        put(Holder11::class, emptyList())
        put(Holder10::class, emptyList())
        put(Holder4::class, emptyList())
        put(Holder5::class, emptyList())
        put(Holder13::class, emptyList())
        put(ExtensionClickListener::class, emptyList())
    }

    /**
     * No auto-migration specs are required and none are created. Both methods return a new, empty,
     * mutable collection on each call.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = mutableSetOf()

    override fun createAutoMigrations(autoMigrationSpecs: MutableMap<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    /**
     * Returns a new AnnotationSchemaDelegate bound to this database on each call.
     */
    override fun createOpenDelegate(): RoomOpenDelegate =
        AnnotationSchemaDelegate(this)

    /** Lets the schema delegate start the invalidation tracker on the opened connection. */
    fun onOpenConnection(connection: androidx.sqlite.SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Two empty maps come before fourteen table names: one annotations table, one comments table,
     * and one table for each annotation kind. The tracker receives only the tables named here.
     */
    override fun createInvalidationTracker(): CounterHolder =
        CounterHolder(
            this,
            LinkedHashMap(),
            LinkedHashMap(),
            "annotations",
            "annotation_comments",
            "annotation_highlight",
            "annotation_strike_through",
            "annotation_underline",
            "annotation_squiggly",
            "annotation_ink",
            "annotation_line",
            "annotation_link",
            "annotation_freetext",
            "annotation_file_attachment",
            "annotation_polygon",
            "annotation_polyline",
            "annotation_stamp",
        )
}
