/*
 * Stands in for the Compose snapshot observer's scope map (a private part of
 * androidx.compose.runtime), under the names app.tasks.ActionDispatch 23 (the merged hub's drain of
 * changed scopes) reads: the members it reads only. Nothing in the app implements or builds them.
 */
package snapshots

interface ScopeHolder {
    val lock: Any
    var running: Boolean
    val list: ScopeList

    fun hasPending(): Boolean
}

interface ScopeList {
    val content: Array<Any?>
    val size: Int
}

interface ScopedEntry {
    val state: ScopedSet
    val callback: (Any?) -> Unit
}

interface ScopedSet {
    val values: Array<Any?>
    val controls: LongArray

    fun clear()
}
