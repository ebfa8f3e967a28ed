/*
 * Stands in for Compose's saveable-state holder and its registries (private parts of
 * androidx.compose.runtime.saveable, R8-named i1.d_2 / i1.f_2), under the names
 * app.viewmodel.ScopedFactoryLambda 9 (the merged hub's "collect the saved states" step) reads: the
 * members it reads only. Nothing in the app implements them.
 */
package i1

interface d_2 {
    /** The saved states by key. */
    val a: MutableMap<Any?, Any?>

    /** The registries by key (a hash map's control words, keys and values). */
    val b: RegistryMap
}

interface RegistryMap {
    val a: LongArray
    val b: Array<Any?>
    val c: Array<Any?>
}

interface f_2 {
    /** This registry's saved values. */
    fun d(): Map<*, *>
}
