/*
 * Builds one preferences store for the given context and name when the object is constructed, then
 * offers a write entry point and a read entry point that both run a coroutine task through b0_2.E
 * with j_2.a and hand back its result. The constructor wires two PrefsStoreCallbacks bound to this
 * instance, one wrapped by th.c_2 as the corruption handler and one producing migrations, into a
 * delegate. The store itself is created at most once per delegate, under the delegate's lock, and
 * cached in delegate.c.
 */
package app.prefs

import kotlin.jvm.functions.Function1 as c_2
import app.dispatch.PrefsReadCoroutine
import app.lambda.k0_2
import app.lambda.k_2
import app.lambda.n0_2
import app.lambda.o0_2
import app.lambda.p0_2
import android.content.Context
import app.util.g_2
import e5.h_2
import q7.y_2
import un.b0_2
import coroutine.j_2

/**
 * Wraps a DataStore instance created under [name].
 */
class PrefsStore(
    val context: Context,
    val name: String
) {

    val threadLocal: ThreadLocal<Any?> = ThreadLocal()

    // ── Initialisation ────────────────────────────────────────────────────────

    /**
     * Handle to the underlying DataStore, built once in the constructor.
     */
    val dataStore: k_2

    init {
        val corruptionFallback = PrefsStoreCallbacks(this, 0)
        val corruptionHandler = th.c_2(corruptionFallback, 2)
        // Selector 1 makes this callback the migration producer; it is invoked below with the
        // application context and its result is cast to List, so any other return type throws
        // ClassCastException there.
        val produceMigrations = PrefsStoreCallbacks(this, 1)
        val scope = b0_2.b(bo.d_2.a.plus(b0_2.e()))
        val delegate = d5.a_2(name, corruptionHandler, produceMigrations, scope)
        // Double-checked creation under the delegate's lock
        val store = delegate.c ?: synchronized(delegate.b) {
            // Checked again inside the lock because another thread may have set delegate.c between
            // the unlocked read and acquiring the lock; skipping this would build a second store
            // over the same file.
            if (delegate.c == null) {
                // Migrations and the store file are both resolved from the application context,
                // not from the context passed in.
                val applicationContext = context.applicationContext
                val migrations = produceMigrations.invoke(applicationContext) as List<*>
                val produceFile = g_2(3, applicationContext, delegate)
                val storage = p0_2(h_2.a, n0_2.e, o0_2(produceFile, 14))
                val initTasks = y_2.l0(a5.g_2(migrations, null, 0))
                val core = k0_2(storage, initTasks, corruptionHandler, scope)
                delegate.c = e5.d_2(e5.d_2(core))
            }
            // Non-null here, since delegate.c was either already set or assigned just above while
            // holding the lock.
            delegate.c!!
        }
        dataStore = store
    }

    // ── Write ─────────────────────────────────────────────────────────────────

    /**
     * Applies [block] to the store and blocks until the write completes.
     */
    fun update(block: c_2<Any?, Any?>) {
        // The write task gets this instance and block, and update returns only after b0_2.E
        // finishes with it.
        b0_2.E(j_2.a, a5.g_2(this, block, null, 4))
    }

    // ── Read ──────────────────────────────────────────────────────────────────

    /**
     * Blocking read for [key], with [defaultValue] handed to the read task.
     */
    fun read(key: e5.e_2, defaultValue: Long?): Any? =
        b0_2.E(j_2.a, PrefsReadCoroutine(this, key, defaultValue, null))
}
